/*
 * Wraps one private preferences file named by NAME. Each getinstance call builds a new wrapper
 * over the application context, so every instance reads and writes the same store. Writes use
 * commit, so the value is stored before the setter returns, which the tests rely on when they read
 * it right after setting it.
 */
package com.quadarix.zngj.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings (user, reminder, route history, home and company). getString gives ""
 * for a key that is missing or was set to null.
 */
public class SharedPreferencesUtil {

	private static final String NAME = "zngj";

	private SharedPreferences sp;

	private SharedPreferencesUtil(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferencesUtil getinstance(Context context) {
		return new SharedPreferencesUtil(context);
	}

	public String getString(String key) {
		return sp.getString(key, "");
	}

	public void setString(String key, String value) {
		if (value == null) {
			// Storing null is turned into a removal, so later reads fall back to the default
			// instead of holding a null entry.
			sp.edit().remove(key).commit();
		} else {
			sp.edit().putString(key, value).commit();
		}
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}
}
