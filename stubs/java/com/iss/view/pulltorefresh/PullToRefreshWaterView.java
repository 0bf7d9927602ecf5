/*
 * Stand-in for the com.iss library's pull-to-refresh waterfall view, which can't be had here: a
 * ListView of the adapter's rows (the app's adapters all have one column) with pull-down refresh
 * and pull-up load-more (PullToRefreshBase).
 */
package com.iss.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.iss.view.waterfall.AbsWaterAdapter;

public class PullToRefreshWaterView extends PullToRefreshBase<ListView> {

	public PullToRefreshWaterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	public void setAdapter(AbsWaterAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		if (list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = getRefreshableView();
		if (list.getChildCount() == 0) {
			return true;
		}
		View last = list.getChildAt(list.getChildCount() - 1);
		return list.getLastVisiblePosition() == list.getCount() - 1 && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}
