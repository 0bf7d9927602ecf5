/*
 * Stand-in for the R class of the com.iss company library, which can't be had here. Its
 * resources are merged into the app's R (com.dalretra.plambus.R); these constants equal the
 * same names there.
 */
package com.iss;

public final class R {

	public static final class id {
		public static final int left = com.dalretra.plambus.R.id.left;
		public static final int right = com.dalretra.plambus.R.id.right;
	}

	public static final class style {
		public static final int dialog_normal = com.dalretra.plambus.R.style.dialog_normal;
	}
}
