/*
 * Builds the view for one transit step of a route. It fills the line title, entrance and exit stop
 * titles and stop count from the step, then starts two asynchronous lookups. A map bus-line search
 * by the line uid fills the collapsible stop list with the stops between entrance and exit. A
 * network task looks the line up by start, end and line name and decides whether tapping the line
 * header opens a detail screen. The constructor runs inflation, data and listeners in that order,
 * because the later steps use the views found in the first.
 */
package com.quadarix.zngj.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.quadarix.zngj.activitys.BusLineDetailActivity;
import com.quadarix.zngj.adapter.BusInfoAdapter;
import com.quadarix.zngj.bean.LineBean;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;
import com.dalretra.plambus.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class BusLineLayout extends LinearLayout {
	Context   context;
	TransitRouteLine.TransitStep   step;
	RelativeLayout bus_station;
	SettingAlarmSelectRingtoneListView listview;
	BusInfoAdapter adapter;
	TextView bus_num;
	TextView start;
	TextView end;
	TextView station_num;
	List<String> list;
	String  uid;
	ImageView  wx;
	LineBean  linebean;
	/**
	 * Set to 1 only when the network task returns a line whose gps is "true"; linebean is assigned
	 * at the same time. It stays 0 until the task finishes.
	 */
	int  isclick=0;//是否可以点击
	RelativeLayout  bus_name;
	/**
	 * The context must be an Activity, because initdata casts it to start the network task.
	 */
	public BusLineLayout(Context context, TransitRouteLine.TransitStep step) {
		super(context);
		this.context=context;
		this.step=step;
		initview();
		initdata();
		setListener();
		
	}
	private void initview(){
		LayoutInflater.from(context).inflate(R.layout.bus_line_layout, this);
		this.bus_station=(RelativeLayout) findViewById(R.id.bus_station_info);
		this.listview=(SettingAlarmSelectRingtoneListView) findViewById(R.id.bus_station_listview);
		this.bus_num=(TextView) findViewById(R.id.bus_num);
		this.start=(TextView) findViewById(R.id.bus_line_start);
		this.end=(TextView) findViewById(R.id.bus_line_end);
		this.station_num=(TextView) findViewById(R.id.bus_line_station_num);
		this.wx=(ImageView) findViewById(R.id.bus_line_wx);
		this.bus_name=(RelativeLayout) findViewById(R.id.bus_name_layout);
	}
	private void initdata(){
		// The adapter is attached empty; only the bus-line search callback gives it data, so the
		// list may stay empty.
		adapter=new BusInfoAdapter(context);
		listview.setAdapter(adapter);
		bus_num.setText(step.getVehicleInfo().getTitle());
		start.setText(step.getEntrace().getTitle());
		end.setText(step.getExit().getTitle());
		station_num.setText("经由"+step.getVehicleInfo().getPassStationNum()+"站");
		uid=step.getVehicleInfo().getUid();
		// 公交车线路搜索
		final BusLineSearch mBusLineSearch=BusLineSearch.newInstance();
		BusLineSearchOption  mBusLineSearchOption=new BusLineSearchOption();
		// The city is fixed, so every step's uid is searched in that same city.
		mBusLineSearchOption.city("长春");
		mBusLineSearchOption.uid(uid);
		// A fresh list per view, filled only inside the search callback.
		list = new ArrayList<String>();
		mBusLineSearch.setOnGetBusLineSearchResultListener(new OnGetBusLineSearchResultListener() {
			@Override
			public void onGetBusLineResult(final BusLineResult busLineResult) {
				try {
					List<BusLineResult.BusStation> list_station=busLineResult.getStations();
					int entranceIndex=0;
					int lastIndex = 0;
					for (int i = 0; i < list_station.size(); i++) {
						// Stop titles from the search must equal the entrance title minus its last
						// character. The last match wins, and with no match entranceIndex stays 0.
						if(list_station.get(i).getTitle().equals(step.getEntrace().getTitle().substring(0, step.getEntrace().getTitle().length()-1)))
						{
							entranceIndex=i;
							Log.i("mylog", "a"+entranceIndex);
						}
						 // This depends only on entranceIndex, so after the loop lastIndex is the last match plus the
						 // passed-station count.
						 lastIndex=entranceIndex+step.getVehicleInfo().getPassStationNum();	
					}
					// This lists the stops after the entrance through lastIndex inclusive: with entranceIndex=3 and 4
					// passed stations, indices 4 to 7. Any exception here leaves the adapter
					// without data.
					for (int i = entranceIndex + 1; i <= lastIndex; i++) {
						list.add(list_station.get(i).getTitle());
					}
					adapter.setData(list);
				} catch (Exception e) {
				}
				// The search answers once, so it is released here.
				mBusLineSearch.destroy();
			}
		});
	
		mBusLineSearch.searchBusLine(mBusLineSearchOption);
		// The task receives start, end and line name in that order, each with its last character
		// cut off; they arrive as params[0], params[1] and params[2] in doInBackground. An empty
		// title makes substring(0, -1) throw here.
		new  LineByNameAycTask((Activity)context).execute(new String[]{start.getText().toString().substring(0, start.getText().toString().length()-1),end.getText().toString().substring(0,end.getText().toString().length()-1),bus_num.getText().toString().substring(0, bus_num.getText().toString().length()-1)});
	}
	private void setListener(){
		this.bus_station.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap toggles the stop list.
				if(listview.getVisibility()==View.VISIBLE)
				{
					listview.setVisibility(View.GONE);
				}else{
					listview.setVisibility(View.VISIBLE);
				}
			}
		});
		this.bus_name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Until the network task finishes, isclick is 0, so a tap shows the toast instead
				// of opening details.
				if(isclick==1)
				{
					Intent  intent=new Intent(context,BusLineDetailActivity.class);
					// linebean is assigned together with isclick=1, so it is non-null on this
					// branch.
					intent.putExtra("line_id",linebean.id);
					context.startActivity(intent);
				}else{
					Toast.makeText(context, "暂不支持此路线", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
	/*
	 * 根据名称get line
	 */
	private class LineByNameAycTask extends ItotemAsyncTask<String, String, LineBean> {

		/**
		 * The activity passed in; it is used to get the network client.
		 */
		private Context con;
		public LineByNameAycTask (Activity activity) {
			super(activity);
			this.con = activity;
			this.setShow(true);
		}
		
		@Override
		protected LineBean doInBackground(String... params) {
			// On any caught exception, result stays null and errorStr holds a message chosen by
			// the exception type. onPostExecute then treats the null result as an unsupported
			// line.
			LineBean result=null;
			try {

				ItotemNetLib client = ItotemNetLib.getInstance(con);
				result = client.getlineByNameAndStartSiteAndEndSite(params[0],params[1],params[2]);
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = this.taskContext.getResources().getString(R.string.exception_network);
			} catch (TimeoutException e) {
				e.printStackTrace();
				errorStr = this.taskContext.getResources().getString(R.string.exception_timeout);
			} catch (Exception e) {
				errorStr = this.taskContext.getResources().getString(R.string.exception_general);
			}
			return result;
		}

		@Override
		protected void onPostExecute(LineBean result) {
			// The superclass runs first; what it does with errorStr and the shown state is decided
			// there.
			super.onPostExecute(result);
			
			if (result != null)
			{
				// A zero recode with a non-empty msg marks the line as unsupported whatever gps
				// says. Otherwise only gps "true" enables the header.
				if(result.recode==0&&!TextUtils.isEmpty(result.msg))
				{
					
					wx.setBackgroundResource(R.drawable.wx2);
					isclick=0;
				}
				else
				{
					if(result.gps.equals("true"))
					{
						wx.setBackgroundResource(R.drawable.wx1);
						// Only results that enable the click are kept, so an older enabling result
						// is never replaced by a failing one.
						linebean=result;
						isclick=1;
					}else{
						wx.setBackgroundResource(R.drawable.wx2);
						isclick=0;
					}
				}
			}else{
				wx.setBackgroundResource(R.drawable.wx2);
				isclick=0;
			}
		}


	}
	
}
