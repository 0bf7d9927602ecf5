/*
 * Shows bus line search results as one-line rows made of the line name followed by its start and
 * end stops. The owner replaces the result list through setData and can read it back with
 * getalldata to resolve a tapped row.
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
 * 公交搜索列表adapter
 * 
 *
 */
public class LineSearchAdapter extends BaseAdapter {

	private Context context;
	private List<LineBean> list;

	public LineSearchAdapter(Context context) {
		this.context = context;
		list = new ArrayList<LineBean>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	public void setData(List<LineBean> datalist) {
		// The given list replaces the current one whatever it holds, and the view redraws.
		list = datalist;
		this.notifyDataSetChanged();
		if (list == null || list.size() <= 0) {

		} else {
			this.notifyDataSetChanged();
		}
	}

	@Override
	public LineBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers go by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LineBean bean = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.line_search_list_item, null);
			holder = new ViewHolder();
			holder.line_info = (TextView) convertView
					.findViewById(R.id.line_recomend_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String info = bean.line_name+"("+bean.start_site+"-"+bean.end_site+")";
		holder.line_info.setText(info);

		return convertView;
	}

	private class ViewHolder {
		TextView line_info;
	}
	
	public List<LineBean> getalldata(){
		return list;
	}
}
