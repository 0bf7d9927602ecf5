// Stand-in for the Baidu push SDK's PushSettings, which can't be had here: it logs the setting.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushSettings {

	public static void enableDebugMode(Context context, boolean debug) {
		Log.i("PushSettings", "enableDebugMode " + debug);
	}
}
