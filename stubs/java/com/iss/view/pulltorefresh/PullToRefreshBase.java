/*
 * Stand-in for the com.iss library's pull-to-refresh base view, which can't be had here. It holds
 * the refreshable view between two small indicators: a drag down of more than 50dp while the view
 * is at its top calls onPullDownToRefresh and shows "正在刷新..."; a drag up of more than 50dp while
 * it is at its end calls onPullUpToRefresh and shows "正在加载..."; onRefreshComplete hides them.
 */
package com.iss.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static interface OnRefreshListener2 {
		public void onPullDownToRefresh(PullToRefreshBase refreshView);

		public void onPullUpToRefresh(PullToRefreshBase refreshView);
	}

	private T refreshableView;
	private TextView header;
	private TextView footer;
	private OnRefreshListener2 onRefreshListener;
	private boolean refreshing;
	private float downY;
	private boolean readyDown;
	private boolean readyUp;
	// 0 no pull, 1 pulled down at the top, 2 pulled up at the end
	private int pull;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = makeIndicator(context, "正在刷新...");
		addView(header);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		footer = makeIndicator(context, "正在加载...");
		addView(footer);
	}

	private TextView makeIndicator(Context context, String text) {
		TextView indicator = new TextView(context);
		indicator.setText(text);
		indicator.setGravity(Gravity.CENTER);
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		indicator.setPadding(0, padding, 0, padding);
		indicator.setVisibility(View.GONE);
		return indicator;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2 listener) {
		onRefreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(View.GONE);
		footer.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = 0;
			readyDown = !refreshing && isReadyForPullDown();
			readyUp = !refreshing && isReadyForPullUp();
			break;
		case MotionEvent.ACTION_MOVE:
			if (pull == 0) {
				float threshold = 50 * getResources().getDisplayMetrics().density;
				float dy = ev.getY() - downY;
				if (dy > threshold && readyDown) {
					pull = 1;
				} else if (-dy > threshold && readyUp) {
					pull = 2;
				}
				if (pull != 0) {
					// the rows lose the gesture, so no row takes it as a click
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
			}
			if (pull != 0) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pull != 0) {
				refreshing = true;
				(pull == 1 ? header : footer).setVisibility(View.VISIBLE);
				if (onRefreshListener != null) {
					if (pull == 1) {
						onRefreshListener.onPullDownToRefresh(this);
					} else {
						onRefreshListener.onPullUpToRefresh(this);
					}
				}
				pull = 0;
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
