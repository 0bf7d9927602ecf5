/*
 * Lists arrival reminders with line, stop, remind time and a status icon, plus an optional
 * checkbox per row for multi-select. Icon taps go to the Handler given by setHandler as message 4
 * or 5, carrying the position and the reminder id. setHandler must be called before any tap.
 * Checkbox toggles are logged in the public list_position, and the number of times a position
 * appears decides whether it is checked.
 */
package com.quadarix.zngj.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.zngj.bean.AppointmentBean;
import com.dalretra.plambus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppointmentAdapter extends BaseAdapter {

	private List<AppointmentBean> list;
	private Context context;
	/**
	 * Each toggle appends the position, and nothing here removes entries. For example, [2, 5, 2]
	 * leaves 5 checked and 2 unchecked.
	 */
	public List<Integer> list_position;
	/**
	 * Shows or hides the checkbox on every row. setvisi changes it and redraws.
	 */
	boolean visi;
	public AppointmentAdapter(Context context) {
		this.context = context;
		list = new ArrayList<AppointmentBean>();
		list_position = new ArrayList<Integer>();
	}

	@Override
	public int getCount() {
		// A null list gives a count of 0.
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	public void setData(List<AppointmentBean> datalist) {
		// The caller's list is stored as given. Passing null makes getCount return 0.
		this.list = datalist;
		this.notifyDataSetChanged();
		if (list != null && list.size() > 0) {
			this.notifyDataSetChanged();
		}
	}
	public void setvisi(boolean isvisi){
		this.visi = isvisi;
		this.notifyDataSetChanged();
	}
	@Override
	public AppointmentBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	private class ViewHolder {
		TextView line;
		TextView station;
		TextView time;
		ImageView is_kaiqi;
		RelativeLayout layout;
		CheckBox cb;
	}
	private Handler handler;
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final AppointmentBean bean = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.appointment_list_item, null);
			holder = new ViewHolder();
			holder.is_kaiqi = (ImageView)convertView.findViewById(R.id.appointment_kaiqi);
			holder.layout = (RelativeLayout)convertView.findViewById(R.id.add_appointment);
			holder.line = (TextView) convertView
					.findViewById(R.id.appointment_line);
			holder.station = (TextView) convertView
					.findViewById(R.id.appointment_station);
			holder.time = (TextView) convertView
					.findViewById(R.id.appointment_time);
			holder.cb = (CheckBox)convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.line.setText(bean.line_name+"路"+"("+bean.start_site+"-"+bean.end_site+")");
		holder.station.setText(bean.reach_site_name);
		holder.time.setText(bean.remind_time);
		// Only "Y" (as AppointmentAddActivity writes it) shows the on icon. Any other value shows the paused icon.
		if(bean.remind_status.equals("Y")){
			holder.is_kaiqi.setBackgroundResource(R.drawable.kaiqi);
		}else{
			holder.is_kaiqi.setBackgroundResource(R.drawable.zanting);
		}
		if(visi){
			holder.cb.setVisibility(View.VISIBLE);
		}else{
			holder.cb.setVisibility(View.GONE);
		}
		// A new listener is set on each bind, so it captures this row's bean and position. The
		// icon is set from remind_status, which this listener does not change.
		holder.is_kaiqi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// what 4: reminder switched on, what 5: reminder paused
				if(bean.remind_status.equals("Y")){
					holder.is_kaiqi.setBackgroundResource(R.drawable.kaiqi);
					// arg1 carries the row position, arg2 is unused (0), and obj carries bean.id.
					Message msg = handler.obtainMessage(4, position, 0,
							bean.id);
					handler.sendMessage(msg);
				}else{
					holder.is_kaiqi.setBackgroundResource(R.drawable.zanting);
					Message msg = handler.obtainMessage(5, position, 0,
							bean.id);
					handler.sendMessage(msg);
				}
			}
		});
		// A position listed an odd number of times is checked. The old listener goes first, so
		// restoring the state of a recycled checkbox records nothing.
		holder.cb.setOnCheckedChangeListener(null);
		holder.cb.setChecked(Collections.frequency(list_position, position) % 2 == 1);
		holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Appends on both check and uncheck, so each toggle flips the parity that decides
				// the checked state.
				list_position.add(position);
			}
		});
		return convertView;
	}

}
