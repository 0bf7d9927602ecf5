/*
 * Lists the station names of one bus leg, one TextView per row, and reuses row views through a
 * ViewHolder tag. setData replaces the list that is shown and redraws.
 */
package com.quadarix.zngj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalretra.plambus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 换乘方案中一段公交经过的站点列表adapter
 */
public class BusInfoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds the caller's list itself, not a copy, so changes the caller makes show up at the next
	 * redraw. It is never null.
	 */
	private List<String> list;

	public BusInfoAdapter(Context context) {
		this.context = context;
		list = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * null按空列表处理
	 */
	public void setData(List<String> datalist) {
		if (datalist == null) {
			list = new ArrayList<String>();
		} else {
			list = datalist;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row inflates the layout and looks up the TextView. A recycled row already
		// carries its holder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bus_info_item, null);
			holder = new ViewHolder();
			holder.station_name = (TextView) convertView
					.findViewById(R.id.station_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.station_name.setText(list.get(position));
		return convertView;
	}

	private class ViewHolder {
		TextView station_name;
	}
}
