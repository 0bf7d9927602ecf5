/*
 * Lists complaint entries as rows with a title and a text. Each entry is a String array read as
 * {title, content}, and rows reuse their views through a ViewHolder tag.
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
 * 投诉反馈历史列表adapter。每条为{标题, 内容}。
 * No request lists past complaints, so nothing fills the list yet and it shows no rows.
 */
public class ComplaintHistoryAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each array must hold at least two strings, because getView reads indexes 0 and 1.
	 */
	private List<String[]> list;

	public ComplaintHistoryAdapter(Context context) {
		this.context = context;
		list = new ArrayList<String[]>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String[] getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String[] item = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.complaint_history_list_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.complaint_history_title);
			holder.text = (TextView) convertView
					.findViewById(R.id.complaint_history_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both labels are overwritten on every bind, so a reused row keeps no text from an earlier
		// entry.
		holder.title.setText(item[0]);
		holder.text.setText(item[1]);
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView text;
	}
}
