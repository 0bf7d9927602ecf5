/*
 * Robolectric tests for the feedback screen: its input checks, the submission stored in the
 * server's guestbook, and the photo slots. The photo helper fills the slots through a
 * pick-then-crop flow, feeding fake activity results back to the screen. Submitting is
 * asynchronous, so tests wait for the screen to finish before they read the guestbook.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalretra.plambus.R;
import com.quadarix.zngj.Env;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComplaintActivityTest {

	@Test
	public void checksThenSubmitStoresTheEntry() throws Exception {
		// Env.server() is called first so the server exists before the screen submits.
		Env.server();
		final ComplaintActivity c = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
		assertEquals(4, ((Spinner) c.findViewById(R.id.complaint_spinner)).getAdapter().getCount());
		// the history screen (its button is hidden) opens with an empty list
		c.findViewById(R.id.right).performClick();
		ComplaintHistoryActivity history = Robolectric.buildActivity(ComplaintHistoryActivity.class,
				shadowOf(c).getNextStartedActivity()).setup().get();
		assertEquals(0, ((ListView) history.findViewById(R.id.complaint_history_listview)).getCount());
		// Checks run in order: empty text is refused before the phone is looked at. A 10-digit
		// number is then refused, and the 11-digit one passes.
		View submit = c.findViewById(R.id.complaint_tijiao);
		submit.performClick();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.complaint_text)).setText("62路末班车提前发车");
		((EditText) c.findViewById(R.id.com_tel)).setText("1391234567");
		submit.performClick();
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.com_tel)).setText("13912345678");
		submit.performClick();
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return c.isFinishing();
			}
		});
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
		// The newest guestbook row holds the phone at index 1 and the text at index 2.
		List<String[]> entries = Env.server().guestbook();
		String[] last = entries.get(entries.size() - 1);
		assertEquals("13912345678 62路末班车提前发车", last[1] + " " + last[2]);
	}

	@Test
	public void submitSendsTheCategoryAndPhoto() throws Exception {
		Env.server();
		final ComplaintActivity c = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
		((Spinner) c.findViewById(R.id.complaint_spinner)).setSelection(1);
		photo(c, R.id.add_photo1, R.id.setting_personal_camera, MediaStore.ACTION_IMAGE_CAPTURE, null, R.id.add_photo2);
		((EditText) c.findViewById(R.id.complaint_text)).setText("司机态度不好");
		c.findViewById(R.id.complaint_tijiao).performClick();
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return c.isFinishing();
			}
		});
		List<String[]> entries = Env.server().guestbook();
		String[] last = entries.get(entries.size() - 1);
		assertEquals("司机态度不好 服务投诉", last[2] + " " + last[3]);
		// The image string the screen built is stored unchanged at index 4.
		assertEquals(c.imgstr, last[4]);
	}

	@Test
	public void photoPanelAndResultsFillTheSlots() {
		ComplaintActivity c = Robolectric.buildActivity(ComplaintActivity.class).setup().get();
		// The source panel and the transparent cover show together, and cancel hides both.
		View panel = c.findViewById(R.id.revise_head_layout);
		c.findViewById(R.id.add_photo1).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.VISIBLE, c.findViewById(R.id.transparent_view).getVisibility());
		c.findViewById(R.id.setting_personal_cancel).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.transparent_view).getVisibility());
		// slot 1 from the camera, slot 2 from the album; each picture goes through the crop
		photo(c, R.id.add_photo1, R.id.setting_personal_camera, MediaStore.ACTION_IMAGE_CAPTURE, null, R.id.add_photo2);
		assertEquals(View.GONE, panel.getVisibility());
		photo(c, R.id.add_photo2, R.id.setting_personal_local, Intent.ACTION_GET_CONTENT,
				new Intent().setData(Uri.parse("content://media/external/images/media/5")), R.id.add_photo3);
		assertTrue(c.imgstr.length() > 0);
	}

	/**
	 * Clicking the slot opens the source panel, and the source button starts the camera or album
	 * intent. Returning RESULT_OK from that intent starts a crop; picked is null for the camera.
	 * The crop's "data" bitmap must land in that slot and make the next slot visible.
	 */
	private void photo(ComplaintActivity c, int slot, int source, String action, Intent picked, int next) {
		ShadowActivity sa = shadowOf(c);
		c.findViewById(slot).performClick();
		c.findViewById(source).performClick();
		Intent asked = sa.getNextStartedActivity();
		assertEquals(action, asked.getAction());
		sa.receiveResult(asked, Activity.RESULT_OK, picked);
		Intent crop = sa.getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap bitmap = Bitmap.createBitmap(88, 88, Bitmap.Config.ARGB_8888);
		sa.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
		// assertSame proves that the very bitmap from the crop result is shown.
		assertSame(bitmap, ((BitmapDrawable) ((ImageView) c.findViewById(slot)).getDrawable()).getBitmap());
		assertEquals(View.VISIBLE, c.findViewById(next).getVisibility());
	}

	@Test
	public void phoneNumberCheck() {
		// An 11-digit number starting 13 passes; a number starting 12, or one with a twelfth
		// digit, fails.
		assertTrue(ComplaintActivity.validPhoneNumber("13912345678"));
		assertFalse(ComplaintActivity.validPhoneNumber("12912345678"));
		assertFalse(ComplaintActivity.validPhoneNumber("139123456789"));
	}
}
