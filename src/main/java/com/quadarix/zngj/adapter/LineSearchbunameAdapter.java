/*
 * Shows line search results in LineSearchAdapter's rows.
 */
package com.quadarix.zngj.adapter;

import android.content.Context;

import com.quadarix.zngj.bean.LineBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 按名称搜索线路(添加提醒时选择线路)列表adapter
 */
public class LineSearchbunameAdapter extends LineSearchAdapter {

	public LineSearchbunameAdapter(Context context) {
		super(context);
	}

	/**
	 * null按空列表处理
	 */
	public void setData(List<LineBean> datalist) {
		// Null becomes an empty list, so LineSearchAdapter's setData never receives null.
		super.setData(datalist == null ? new ArrayList<LineBean>() : datalist);
	}
}
