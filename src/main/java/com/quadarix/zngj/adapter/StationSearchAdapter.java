/*
 * Shows stations as StationAdapter does, but in station_search_list_item rows with the name in
 * reconmend_station_name.
 */
package com.quadarix.zngj.adapter;

import android.content.Context;

import com.dalretra.plambus.R;

/**
 * 推荐站点列表adapter
 */
public class StationSearchAdapter extends StationAdapter {

	public StationSearchAdapter(Context context) {
		super(context, R.layout.station_search_list_item, R.id.reconmend_station_name);
	}
}
