/*
 * Single-column waterfall adapter for bus notices. Each row shows a title shortened to 20
 * characters and a dot for unread items. Tapping a row opens BusInfoDetailActivity with the notice
 * id and h5Url. Rows are added in bulk by addItem, which may clear first. removeItem trims from
 * the tail, and clear empties the list.
 */
package com.quadarix.zngj.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iss.view.waterfall.AbsWaterAdapter;
import com.quadarix.zngj.activitys.BusInfoDetailActivity;
import com.quadarix.zngj.bean.BusinfoBean;
import com.dalretra.plambus.R;

import java.util.LinkedList;
import java.util.List;

public class BusGGInfoAdapter extends AbsWaterAdapter {

	private LinkedList<BusinfoBean> list;
	private Context context;
	public BusGGInfoAdapter(Context context) {
		this.context = context;
		list = new LinkedList<BusinfoBean>();
	}

	@Override
	public int getCount() {
		Log.i("mylog", list.size()+"");
		return list != null ? list.size() : 0;
	}

	@Override
	public BusinfoBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getColumns() {
		return 1;
	}

	private class ViewHolder{
		TextView title;
		ImageView dian;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.bus_gonggao_info_item, null);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.bus_info_title);
			holder.dian = (ImageView)convertView.findViewById(R.id.bus_info_isread);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// A title of 25 characters shows its first 20 plus "...". A title of exactly 20 is shown
		// whole.
		if(list.get(position).title.length()>20){
			holder.title.setText(list.get(position).title.subSequence(0, 20)+"...");
		}else{
			holder.title.setText(list.get(position).title);
		}

		// Only readed equal to "0" shows the unread dot. Any other value hides it.
		if (list.get(position).readed.equals("0")) {
			holder.dian.setVisibility(View.VISIBLE);
		}else{
			holder.dian.setVisibility(View.GONE);
		}
		// The listener is reset on every bind, so a recycled row opens the notice at its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BusInfoDetailActivity.class);  
				intent.putExtra("id", list.get(position).id); 
				intent.putExtra("url", list.get(position).h5Url); 
				context.startActivity(intent);  
			}
		});
		return convertView;
	}

	public void addItem(List<BusinfoBean> srclist, boolean isNeedClearData) {
		if(list == null) {
			list = new LinkedList<BusinfoBean>();
		}
		if(isNeedClearData) {
			list.clear();
		}
		// A null or empty srclist adds nothing but still notifies. With isNeedClearData set, this
		// empties the list.
		if(null != srclist && srclist.size() > 0) {
			for (BusinfoBean bean : srclist) {
				list.add(bean);
			}
		}
		this.notifyDataSetChanged();
	}


	public void removeItem(int from, int to) {
		if (list != null && list.size() > 0 && from >= 0 && to < list.size()) {
			// Removes to - from + 1 entries from the tail, whatever the indexes name. For example,
			// from 0 to 1 drops the last two. Nothing is notified here.
			for (int i = from; i <= to; i++) {
				list.removeLast();
			}
		}

	}

	public void clear() {
		// Notifies only when something was removed.
		if (list != null && !list.isEmpty()) {
			list.clear();
			this.notifyDataSetChanged();
		}

	}

}
