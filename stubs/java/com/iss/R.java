/*
 * Stand-in for the R class of the com.iss company library, which can't be had here. Its
 * resources are merged into the app's R (com.dalretra.plambus.R); these constants equal the
 * same names there.
 */
package com.iss;

public final class R {

	public static final class id {
		public static final int left = 2131361794;
		public static final int right = 2131361795;
	}

	public static final class style {
		public static final int dialog_normal = 2131296278;
	}
}
