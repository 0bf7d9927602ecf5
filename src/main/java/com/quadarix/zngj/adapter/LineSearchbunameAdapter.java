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
 * 按名称搜索线路(添加提醒时选择线路)列表adapter
 * Rows keep the order of the list given, so a clicked position indexes the caller's list.
 */
public class LineSearchbunameAdapter extends BaseAdapter {

	private Context context;
	private List<LineBean> list;

	public LineSearchbunameAdapter(Context context) {
		this.context = context;
		list = new ArrayList<LineBean>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * null按空列表处理
	 */
	public void setData(List<LineBean> datalist) {
		if (datalist == null) {
			list = new ArrayList<LineBean>();
		} else {
			list = datalist;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public LineBean getItem(int position) {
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
					R.layout.line_search_byname_list_item, null);
			holder = new ViewHolder();
			holder.line_info = (TextView) convertView
					.findViewById(R.id.line_recomend_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row text is "line_name(start_site-end_site)", as in LineSearchAdapter.
		holder.line_info.setText(bean.line_name+"("+bean.start_site+"-"+bean.end_site+")");
		return convertView;
	}

	private class ViewHolder {
		TextView line_info;
	}
}
