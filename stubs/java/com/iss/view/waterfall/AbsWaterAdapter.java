/*
 * Stand-in for the com.iss library's waterfall adapter, which can't be had here: a BaseAdapter
 * that also says how many columns it lays out (PullToRefreshWaterView).
 */
package com.iss.view.waterfall;

import android.widget.BaseAdapter;

public abstract class AbsWaterAdapter extends BaseAdapter {

	public abstract int getColumns();
}
