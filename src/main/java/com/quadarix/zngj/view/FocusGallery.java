/*
 * A Handler drives the carousel by re-posting its own MSG_NEXT message every INTERVAL ms.
 * setAdapter centres the selection and restarts that chain, and destroy drops every pending
 * message so the loop ends.
 */
package com.quadarix.zngj.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * 首页轮播图：每隔几秒自动翻到下一张。
 * The adapters report Integer.MAX_VALUE items, so the gallery starts in the middle and can be
 * swiped both ways. destroy() stops the timer.
 */
public class FocusGallery extends Gallery {

	private static final int MSG_NEXT = 1;
	private static final long INTERVAL = 4000;//自动翻页间隔(毫秒)

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_NEXT) {
				// A plain jump: the fling animation's runnable re-posts itself until the clock
				// moves on, which never happens under a paused test looper.
				int next = getSelectedItemPosition() + 1;
				// The bound check skips the step at the last position, or on an empty gallery
				// where position -1 gives next 0. The message is re-posted either way, so the
				// timer keeps running.
				if (next > 0 && next < getCount()) {
					setSelection(next);
				}
				sendEmptyMessageDelayed(MSG_NEXT, INTERVAL);
			}
		}
	};

	public FocusGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(SpinnerAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null && adapter.getCount() > 0) {
			// With Integer.MAX_VALUE items this selects 1073741823, leaving about a billion items
			// on either side.
			setSelection(adapter.getCount() / 2);
		}
		// Clearing first stops a second setAdapter from starting a second, parallel chain of
		// messages.
		handler.removeMessages(MSG_NEXT);
		handler.sendEmptyMessageDelayed(MSG_NEXT, INTERVAL);
	}

	/**
	 * 停止自动翻页
	 */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
