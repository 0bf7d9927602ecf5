/*
 * Checks that the 和生活 screen shows its title and fills its gallery with AreaAAdapter2. Tapping its
 * image must open 流量加油包, and each screen must finish from its left button.
 */
package com.quadarix.zngj.activitys;

import android.content.Intent;
import android.widget.TextView;

import com.dalretra.plambus.R;
import com.quadarix.zngj.adapter.AreaAAdapter2;
import com.quadarix.zngj.view.FocusGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 和生活 opens 流量加油包 from its image; both close with their back button. */
@RunWith(RobolectricTestRunner.class)
public class HeshenghuoActivityTest {

	@Test
	public void imageOpensLiuliangAndBackButtonsClose() {
		HeshenghuoActivity life = Robolectric.buildActivity(HeshenghuoActivity.class).setup().get();
		assertEquals("和生活", ((TextView) life.findViewById(R.id.title)).getText().toString());
		assertTrue(((FocusGallery) life.findViewById(R.id.focus_gallery)).getAdapter() instanceof AreaAAdapter2);
		life.findViewById(R.id.heshenghuo_image).performClick();
		Intent next = shadowOf(life).getNextStartedActivity();
		assertEquals(LiuliangActivity.class.getName(), next.getComponent().getClassName());

		// The started intent is passed straight to the second screen, so that screen opens just as
		// it would from the tap.
		LiuliangActivity data = Robolectric.buildActivity(LiuliangActivity.class, next).setup().get();
		assertEquals("流量加油包", ((TextView) data.findViewById(R.id.title)).getText().toString());
		data.findViewById(R.id.left).performClick();
		assertTrue(data.isFinishing());
		life.findViewById(R.id.left).performClick();
		assertTrue(life.isFinishing());
	}
}
