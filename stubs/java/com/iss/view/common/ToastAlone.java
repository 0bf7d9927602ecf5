/*
 * Stand-in for the com.iss library's ToastAlone, which can't be had here: one Toast reused for
 * every message, so a new message replaces the one on screen.
 */
package com.iss.view.common;

import android.content.Context;
import android.widget.Toast;

public class ToastAlone {

	private static Toast toast;

	public static Toast makeText(Context context, CharSequence text, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		return toast;
	}
}
