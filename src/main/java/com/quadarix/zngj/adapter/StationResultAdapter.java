/*
 * Displays the bus lines that serve a searched station, each with its endpoints, first and last
 * departure, interval, stop count, a favourite star and a GPS mark. The owner fills it with
 * setData and registers a handler with setHandler. Tapping a star either sends the handler a
 * message carrying the row position or, when no user is logged in, sends the user to the login
 * screen. The handler can map that position back to a LineBean through getalldata.
 */
package com.quadarix.zngj.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadarix.zngj.activitys.LoginActivity;
import com.quadarix.zngj.bean.LineBean;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.dalretra.plambus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点查询结果列表Adapter
 * 
 *
 */
public class StationResultAdapter extends BaseAdapter {

	private Context context;
	private List<LineBean> list;
	/**
	 * Receives the favourite messages; it must be set before any star is tapped.
	 */
	private Handler handler;

	public StationResultAdapter(Context context) {
		this.context = context;
		list = new ArrayList<LineBean>();
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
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
		// Every row reports id 0; callers identify rows by position.
		return 0;
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final LineBean bean = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.station_result_list_item, null);
			holder = new ViewHolder();
			holder.shoucang = (ImageView) convertView.findViewById(R.id.station_result_shoucang);
			holder.weixing = (ImageView) convertView.findViewById(R.id.station_line_weixing);
			holder.name = (TextView) convertView.findViewById(R.id.station_line_name);
			holder.start_end = (TextView) convertView.findViewById(R.id.station_line_start_end);
			holder.first_time = (TextView) convertView.findViewById(R.id.station_first_time);
			holder.end_time = (TextView) convertView.findViewById(R.id.station_line_end_time);
			holder.jiange = (TextView) convertView.findViewById(R.id.station_line_interval_time);
			holder.count = (TextView) convertView.findViewById(R.id.station_line_site_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(bean.line_name);
		holder.start_end.setText(bean.start_site+"-"+bean.end_site);
		holder.first_time.setText(bean.begin_time);
		holder.end_time.setText(bean.end_time);
		holder.jiange.setText(bean.interval_time);
		holder.count.setText(bean.site_count);
		// is_collection and gps are string flags compared with "true"; equals is called on them,
		// so both must be non-null.
		if(bean.is_collection.equals("true")){
			holder.shoucang.setBackgroundResource(R.drawable.xing2);
		}else{
			holder.shoucang.setBackgroundResource(R.drawable.xing1);
		}
		if(bean.gps.equals("true")){
			holder.weixing.setBackgroundResource(R.drawable.wx1);
		}else{
			holder.weixing.setBackgroundResource(R.drawable.wx2);
		}
		holder.shoucang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A user counts as logged in when the stored user_id is non-null and non-empty.
				if(SharedPreferencesUtil.getinstance(context).getString("user_id")!=null&&SharedPreferencesUtil.getinstance(context).getString("user_id").length()>0){
					if(bean.is_collection.equals("true")){
						// Message 4 is sent for a line already collected and message 3 for one not
						// yet collected, each with the row position as arg1; the handler decides
						// what to do with it.
						Message msg = handler.obtainMessage(4,position,0);
						handler.sendMessage(msg);
					}else{
						Message msg = handler.obtainMessage(3,position,0);
						handler.sendMessage(msg);
					}
				}else{
					// Without a login the star only opens the login screen and shows a prompt, and
					// no message is sent.
					Intent intent = new Intent(context,LoginActivity.class);
					context.startActivity(intent);
					Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView start_end;
		TextView first_time;
		TextView end_time;
		TextView jiange;
		TextView count;
		ImageView shoucang;
		ImageView weixing;
	}
	
	/**
	 * Returns the adapter's own list, so a clicked position maps to its LineBean.
	 */
	public List<LineBean> getalldata(){
		return list;
	}
}
