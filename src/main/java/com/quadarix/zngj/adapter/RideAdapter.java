/*
 * Lists past ride searches, one row per LineBean showing its start_site and end_site. setData
 * copies the given entries into a fresh list and redraws, and rows reuse their views through a
 * ViewHolder tag.
 */
package com.quadarix.zngj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadarix.zngj.bean.LineBean;
import com.dalretra.plambus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 乘车查询历史记录adapter(起点 → 终点)
 */
public class RideAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Owned by the adapter: it is replaced on each setData and never handed out, so only setData
	 * changes which rows appear. It is never null.
	 */
	private List<LineBean> list;

	public RideAdapter(Context context) {
		this.context = context;
		list = new ArrayList<LineBean>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Copies the list: the caller keeps changing its own history list (add, remove, clear)
	 * without notifying, which must not change the rows on screen. null clears the rows.
	 */
	public void setData(List<LineBean> datalist) {
		list = new ArrayList<LineBean>();
		if (datalist != null) {
			list.addAll(datalist);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public LineBean getItem(int position) {
		// Returns the bean itself, so changes made to it appear after the next redraw.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LineBean bean = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ride_list_item, null);
			holder = new ViewHolder();
			holder.start = (TextView) convertView
					.findViewById(R.id.ride_item_start);
			holder.end = (TextView) convertView
					.findViewById(R.id.ride_item_end);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both labels are set on every bind, so a recycled row never keeps the previous trip's
		// sites.
		holder.start.setText(bean.start_site);
		holder.end.setText(bean.end_site);
		return convertView;
	}

	private class ViewHolder {
		TextView start;
		TextView end;
	}
}
