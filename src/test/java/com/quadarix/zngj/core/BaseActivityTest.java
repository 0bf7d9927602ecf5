package com.quadarix.zngj.core;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	public static class Screen extends BaseActivity {
		List<String> calls = new ArrayList<String>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// like the app's screens: the content view comes after super.onCreate
			TextView title = new TextView(this);
			title.setId(android.R.id.text1);
			setContentView(title);
		}

		@Override
		protected void initView() {
			calls.add("initView:" + (findViewById(android.R.id.text1) != null));
		}

		@Override
		protected void initData() {
			calls.add("initData");
		}

		@Override
		protected void setListener() {
			calls.add("setListener");
		}

		@Override
		protected void onResume() {
			super.onResume();
			calls.add("onResume");
		}
	}

	@Test
	public void hooksRunOnceInOrderAfterOnCreateAndBeforeOnResume() {
		ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup();
		c.pause().resume();
		Screen s = c.get();
		assertNotNull(s);
		assertEquals("[initView:true, initData, setListener, onResume, onResume]",
				s.calls.toString());
	}
}
