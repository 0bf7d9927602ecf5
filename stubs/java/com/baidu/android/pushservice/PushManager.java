// Stand-in for the Baidu push SDK's PushManager, which can't be had here (no push service): it
// logs what it is asked.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder builder) {
		Log.i("PushManager", "setNotificationBuilder " + id);
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		Log.i("PushManager", "startWork loginType=" + loginType + " apiKey=" + apiKey);
	}
}
