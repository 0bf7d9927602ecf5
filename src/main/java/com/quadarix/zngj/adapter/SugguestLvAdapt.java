/*
 * Lists place-search suggestions from the Baidu map SDK's SuggestionResult, each row showing the
 * keyword and its city and district. setData replaces the list with the caller's own list, or with
 * an empty one for null. Rows reuse their views through a ViewHolder tag.
 */
package com.quadarix.zngj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.dalretra.plambus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点搜索联想词列表adapter
 */
public class SugguestLvAdapt extends BaseAdapter {

	private Context context;
	/**
	 * Holds the caller's list as given and is never null. getItem hands out its SuggestionInfo
	 * entries.
	 */
	private List<SuggestionResult.SuggestionInfo> list;

	public SugguestLvAdapt(Context context) {
		this.context = context;
		list = new ArrayList<SuggestionResult.SuggestionInfo>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * null按空列表处理
	 */
	public void setData(List<SuggestionResult.SuggestionInfo> datalist) {
		if (datalist == null) {
			list = new ArrayList<SuggestionResult.SuggestionInfo>();
		} else {
			list = datalist;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public SuggestionResult.SuggestionInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestionResult.SuggestionInfo info = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listitem, null);
			holder = new ViewHolder();
			holder.key = (TextView) convertView.findViewById(R.id.key);
			holder.city = (TextView) convertView.findViewById(R.id.item_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both labels are overwritten on each bind. For example, city "A市" with district "B区"
		// shows as "A市B区", and as "A市" alone when district is null.
		holder.key.setText(info.key);
		// 城市+区县，没有区县时只显示城市
		holder.city.setText(info.district == null ? info.city : info.city+info.district);
		return convertView;
	}

	private class ViewHolder {
		TextView key;
		TextView city;
	}
}
