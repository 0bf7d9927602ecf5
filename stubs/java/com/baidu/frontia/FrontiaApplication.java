// Stand-in for Baidu Frontia's FrontiaApplication, which can't be had here: a plain Application
// that only logs its set-up.
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class FrontiaApplication extends Application {

	public static void initFrontiaApplication(Context context) {
		Log.i("Frontia", "initFrontiaApplication " + context.getPackageName());
	}
}
