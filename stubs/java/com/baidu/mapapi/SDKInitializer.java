// Stand-in for the Baidu map SDK's SDKInitializer, which can't be had here: nothing to set up.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

public class SDKInitializer {

	public static void initialize(Context context) {
		Log.i("SDKInitializer", "initialize");
	}
}
