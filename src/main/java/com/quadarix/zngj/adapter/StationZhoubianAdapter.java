/*
 * Lists nearby stations with their name and distance. It keeps StationAdapter's data handling and
 * replaces only the row binding, using its own layout and holder.
 */
package com.quadarix.zngj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadarix.zngj.bean.StationBean;
import com.dalretra.plambus.R;

/**
 * 周边站点列表adapter：站点名称和距离
 */
public class StationZhoubianAdapter extends StationAdapter {

	public StationZhoubianAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read through getItem because the parent's list is private.
		StationBean bean = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.station_zhoubian_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.near_station_name);
			holder.juli = (TextView) convertView
					.findViewById(R.id.near_juli);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are only ever made by this getView, so every tag holds this class's own ViewHolder,
		// not StationAdapter's.
		holder.name.setText(bean.site_name);
		// near_distance is the distance in metres from the position searched.
		holder.juli.setText(bean.near_distance+"米");
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView juli;
	}
}
