/*
 * Stand-in for the com.iss library's DimensionPixelUtil, which can't be had here.
 */
package com.iss.utils;

import android.content.Context;

public class DimensionPixelUtil {

	public static float dip2px(Context context, float dip) {
		return dip * context.getResources().getDisplayMetrics().density;
	}
}
