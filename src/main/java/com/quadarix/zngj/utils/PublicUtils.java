/*
 * Small helpers for the app version, clock text, network state and dp-to-pixel conversion. Each
 * call reads the system afresh.
 */
package com.quadarix.zngj.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PublicUtils {

	/** The versionName of the manifest, e.g. "1.0". */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The time now as "HH:mm" (24 hours). */
	public static String getHourMinuteFormat() {
		// Uses the default locale and time zone.
		return new SimpleDateFormat("HH:mm").format(new Date());
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values: 3 dp at
		// density 1.5 is 4.5, and adding 0.5 gives 5 px.
		return (int) (dpValue * scale + 0.5f);
	}
}
