/*
 * Forwards the new vertical offset to one optional listener on every onScrollChanged, whatever
 * caused the scroll. Setting a listener replaces the previous one, and null turns forwarding off.
 */
package com.quadarix.zngj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的ScrollView，每次滚动(包括惯性滑动)都回调当前的scrollY
 */
public class MyScrollView extends ScrollView {

	private OnScrollListener onScrollListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScroll(t);
		}
	}

	/**
	 * 滚动回调
	 */
	public interface OnScrollListener {
		/**
		 * @param scrollY 滚动到的Y位置
		 */
		void onScroll(int scrollY);
	}
}
