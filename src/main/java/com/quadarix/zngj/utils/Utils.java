/*
 * Static helpers: one reads a string from the application's manifest meta-data, the other stores
 * log text under the preference key log_text through SharedPreferencesUtil, where null text
 * removes the key.
 */
package com.quadarix.zngj.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {

	/** The push service's log text, kept until it is saved. */
	public static String logStringCache = "";

	/** A meta-data value of the manifest's application, or null. */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the application declares no meta-data at all, and
			// Bundle.getString also gives null for a key whose value is not a string.
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void setLogText(Context context, String text) {
		SharedPreferencesUtil.getinstance(context).setString("log_text", text);
	}
}
