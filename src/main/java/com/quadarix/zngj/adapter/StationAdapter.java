/*
 * Lists stations by name, one row per StationBean showing its site_name. The public constructor
 * uses station_list_item. The protected constructor lets a subclass choose another row layout and
 * name view while keeping setData, getItem and the row binding, as StationSearchAdapter does.
 */
package com.quadarix.zngj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadarix.zngj.bean.StationBean;
import com.dalretra.plambus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点名称查询结果列表adapter
 */
public class StationAdapter extends BaseAdapter {

	protected Context context;
	/**
	 * Private, so subclasses reach entries through getItem. It holds the caller's list as given
	 * and is never null.
	 */
	private List<StationBean> list;
	private int layout;
	/**
	 * The view looked up in each inflated row, which must be a TextView in layout or the cast
	 * fails.
	 */
	private int nameId;

	public StationAdapter(Context context) {
		this(context, R.layout.station_list_item, R.id.item_station_name);
	}

	/** Rows of the given layout, the station name in its view nameId. */
	protected StationAdapter(Context context, int layout, int nameId) {
		this.context = context;
		this.layout = layout;
		this.nameId = nameId;
		list = new ArrayList<StationBean>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * null按空列表处理
	 */
	public void setData(List<StationBean> datalist) {
		if (datalist == null) {
			list = new ArrayList<StationBean>();
		} else {
			list = datalist;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public StationBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StationBean bean = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			// Only new rows use layout and nameId. Recycled rows bring their holder in the tag.
			convertView = LayoutInflater.from(context).inflate(layout, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(nameId);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(bean.site_name);
		return convertView;
	}

	private class ViewHolder {
		TextView name;
	}
}
