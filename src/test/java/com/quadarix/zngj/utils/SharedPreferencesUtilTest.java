package com.quadarix.zngj.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesUtilTest {

	@Test
	public void missingKeysGiveDefaultsAndNullClearsAKey() {
		SharedPreferencesUtil share = SharedPreferencesUtil.getinstance(RuntimeEnvironment.getApplication());
		assertEquals("", share.getString("user_id"));
		assertTrue(share.getBoolean("mainfirst", true));

		share.setString("user_id", "7");
		share.setBoolean("mainfirst", false);
		// another instance sees the same store
		SharedPreferencesUtil again = SharedPreferencesUtil.getinstance(RuntimeEnvironment.getApplication());
		assertEquals("7", again.getString("user_id"));
		assertFalse(again.getBoolean("mainfirst", true));

		again.setString("user_id", null);
		assertEquals("", share.getString("user_id"));
	}
}
