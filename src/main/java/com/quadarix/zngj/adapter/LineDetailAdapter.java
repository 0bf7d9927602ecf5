/*
 * Renders the stations of one bus line as list rows and marks each station that a live vehicle is
 * heading to next. The owner supplies stations through setData and vehicles through setcarinfo,
 * and each call redraws the list. getView checks every station name against each vehicle's
 * next_name to build an arrival estimate. Tapping a row posts message 3, with the row position as
 * arg1, to the handler given to setHandler, so the handler has to be set before any row is tapped.
 */
package com.quadarix.zngj.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.zngj.bean.CarBean;
import com.quadarix.zngj.bean.StationBean;
import com.dalretra.plambus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交线路详情adapter
 * 
 *
 */
public class LineDetailAdapter extends BaseAdapter {

	private Context context;
	private List<StationBean> list;
	private Handler handler;
	private String line_name;
	/**
	 * Vehicles currently on the line; it starts empty, so rows show no estimate until setcarinfo
	 * is called.
	 */
	private List<CarBean> listcar;

	public LineDetailAdapter(Context context) {
		this.context = context;
		list = new ArrayList<StationBean>();
		listcar = new ArrayList<CarBean>();
	}
	
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return list.size();
	}
	
	public void setlinename(String line_name){
		this.line_name = line_name;
	}

	public void setData(List<StationBean> datalist) {
		// A null or empty list is ignored, so the stations already shown stay and no redraw
		// happens.
		if (datalist == null || datalist.size() <= 0) {

		} else {
			list = datalist;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final StationBean bean = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bus_line_detail_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.line_detail_item_icon);
			holder.station_name = (TextView) convertView
					.findViewById(R.id.bus_line_detail_station_name);
			holder.juli = (TextView) convertView
					.findViewById(R.id.bus_line_detail_juli);
			holder.img = (ImageView) convertView.findViewById(R.id.bus_line_detail_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.station_name.setText(bean.site_name);
		// Reset the recycled row first, because a reused view may still show another station's
		// estimate and car icon.
		holder.juli.setVisibility(View.GONE);
		holder.icon.setBackgroundResource(R.drawable.dian1);
		
		// k counts the vehicles heading to this station; each match overwrites the text, so the
		// last matching vehicle is shown with the running count, e.g. "(2辆)" after the second
		// match.
		int k = 0;
		for(int i=0;i<listcar.size();i++){
			if(bean.site_name.equals(listcar.get(i).next_name)){
				holder.juli.setVisibility(View.VISIBLE);
				k++;
				// Default divisor, used when the speed string is empty or not positive.
				int speed = 500;
				if(listcar.get(i).speed!=null&&listcar.get(i).speed.length()>0&&Integer.parseInt(listcar.get(i).speed)>0){
					// Speed is scaled by 1000/60, so a reported 30 gives 500, the same as the
					// default.
					speed = (Integer.parseInt(listcar.get(i).speed)*1000/60);
				}
				if(speed<1){
					speed = 500;
				}
				// Distance is an int and is divided with integer division. For example,
				// 1200 / 500 = 2 gives "约2分钟到站", while anything under 1 minute shows "即将进站".
				if(listcar.get(i).distance/speed>0){
					if(k>1){
						holder.juli.setText("("+listcar.get(i).car_no+")  约"+listcar.get(i).distance/speed+"分钟到站"+"("+k+"辆)");
					}else{
						holder.juli.setText("("+listcar.get(i).car_no+")  约"+listcar.get(i).distance/speed+"分钟到站");
					}
				}else{
					if(k>1){
						holder.juli.setText("("+listcar.get(i).car_no+")  即将进站"+"("+k+"辆)");
					}else{
						holder.juli.setText("("+listcar.get(i).car_no+")  即将进站");
					}
				}
				holder.icon.setBackgroundResource(R.drawable.dian2);
			}
		}
		
		// The first and last rows always get the start and end icons, overriding any vehicle
		// marker set above.
		if (position == 0) {
			holder.icon.setBackgroundResource(R.drawable.qd);
		} else if (position == list.size() - 1) {
			holder.icon.setBackgroundResource(R.drawable.zd);
		}
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage(3,position,0);
				handler.sendMessage(msg);
				
			}
		});
		
		return convertView;
	}
	
	
	public void setcarinfo(List<CarBean> cars){
		listcar = cars;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView station_name;
		TextView juli;
		ImageView icon;
		ImageView img;
	}
}
