/*
 * Collects device facts as strings for the usage log. Text values are URL-encoded so they can go
 * into a query string unchanged, and the telephony readers and encode never throw to the caller.
 */
package com.quadarix.zngj.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Device facts for the usage log. Each gives "" when the device won't tell (no permission, no
 * SIM), since the log line is built on the UI thread and must not fail.
 */
public class DeviceInfoUtil {

	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return orEmpty(tm.getSubscriberId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			return orEmpty(tm.getDeviceId());
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** "wifi", "mobile" or "none". */
	public static String getInternetAccessType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Any connected type other than Wi-Fi, Ethernet included, reports "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	public static String getAndroidOSVersion() {
		return encode(Build.VERSION.RELEASE);
	}

	/** "widthxheight" in pixels. */
	public static String getScreenResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// For example, 1080 by 1920 gives "1080x1920". Digits and the x need no encoding.
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getDeviceType() {
		return encode(Build.MODEL);
	}

	private static String orEmpty(String s) {
		// null becomes "" here instead of reaching encode.
		return s == null ? "" : encode(s);
	}

	static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
