package com.quadarix.zngj.activitys;

import android.content.Intent;

import com.dalretra.plambus.R;
import com.quadarix.zngj.Env;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

	@Before
	public void setUp() throws Exception {
		Env.server();
	}

	@Test
	public void firstGridEntryOpensLineSearch() {
		MainActivity2 home = Robolectric.buildActivity(MainActivity2.class).setup().get();
		home.findViewById(R.id.home_grid1).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LineSearchActivity.class.getName(), next.getComponent().getClassName());
	}
}
