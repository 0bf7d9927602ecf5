/*
 * Finds stations near the device. initData starts a Baidu location client and shows a spinner
 * dialog. Each location fix delivered to the listener dismisses the dialog and starts a server
 * query by longitude and latitude, whose station list fills the adapter. Tapping a station opens
 * StationResultActivity with its name as the "station" extra. The client runs until onDestroy
 * stops it, so later fixes query again and replace the list.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.baidu.mapapi.map.MyLocationData;
import com.iss.view.common.ToastAlone;
import com.quadarix.zngj.adapter.StationZhoubianAdapter;
import com.quadarix.zngj.bean.StationListBean;
import com.quadarix.zngj.core.BaseActivity;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;
import com.dalretra.plambus.R;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class StationZhoubianActivity extends BaseActivity{
	
	ListView listview;
	StationZhoubianAdapter adapter;
	/**
	 * Created in initData, while onDestroy calls stop on it unconditionally, so onDestroy relies
	 * on initData having run.
	 */
	LocationClient mLocClient = null;
	ProgressDialog pd;
	
	private MyLocationConfigeration.LocationMode mCurrentMode;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_zhoubian_layout);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		inittitle();
		pd = new ProgressDialog(this);

	}
	private void inittitle(){
		TextView title = (TextView)findViewById(R.id.title);
		title.setText("周边站点");
		Button right = (Button)findViewById(com.iss.R.id.right);
		right.setVisibility(View.INVISIBLE);
		Button left = (Button)findViewById(com.iss.R.id.left);
		left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
		listview = (ListView)findViewById(R.id.station_zhoubian_listview);
	}
	@Override
	protected void initData() {
		super.initData();
		mLocClient = new LocationClient(getApplicationContext());
		// myListener is a field initializer, so it already exists by the time it is registered
		// here.
		mLocClient.registerLocationListener( myListener ); //注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//设置是否使用gps
		option.setCoorType("gcj02");//设置返回的定位结果坐标系
		// The Baidu SDK reads this in milliseconds, so 500000 means a little over eight minutes
		// between location requests.
		option.setScanSpan(500000);//设置发起定位请求的间隔
		mLocClient.setLocOption(option);
		mLocClient.start();
		adapter = new StationZhoubianAdapter(this);
		listview.setAdapter(adapter);
		pd.setTitle("loading");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在定位");
		// The dialog stays up until the first non-null location arrives; null callbacks return
		// without dismissing it.
		pd.show();
	}
	@Override
	protected void onDestroy() {
		// 退出时停止定位
		mLocClient.stop();
		super.onDestroy();
	}
	@Override
	protected void setListener() {
		super.setListener();
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(StationZhoubianActivity.this,StationResultActivity.class);
				// Unlike the search screen, this sends the station name without stripping
				// whitespace.
				intent.putExtra("station", adapter.getItem(position).site_name);
				startActivity(intent);
			}
		});
	}
	/**
	 * params are longitude, then latitude, as decimal strings, which is the order the listener
	 * passes them.
	 */
	private class StationAycTask extends ItotemAsyncTask<String, String, StationListBean> {

		private Context con;

		public StationAycTask(Activity activity) {
			super(activity);
			this.con = activity;
		}
		@Override
		protected StationListBean doInBackground(String... params) {
			StationListBean result = null;
			try {
				result = ItotemNetLib.getInstance(con).siteListByPosition(params[0],params[1]);
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(
						R.string.exception_network);
			} catch (TimeoutException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(
						R.string.exception_timeout);
			} catch (Exception e) {
				errorStr = taskContext.getResources().getString(
						R.string.exception_general);
			}

			return result;
		}

		@Override
		protected void onPostExecute(StationListBean result) {
			super.onPostExecute(result);
			// Same outcome order as the recommended-station task: a server message for recode 0,
			// the list for recode 1, and the network-error toast for anything else, including a
			// null result.
			if(result != null && result.recode==0 && !TextUtils.isEmpty(result.msg)){
				ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT).show();
			}else if (result != null &&result.recode==1) {
				adapter.setData(result.list);
			}else{
				ToastAlone.makeText(con, "网络错误", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * The most recent coordinates, overwritten by the listener on every non-null fix.
	 */
	double lon;
	double lat;
	
	/**
	 * 定位监听，获得新位置后按经纬度查询周边站点
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return ;
			
            MyLocationData locData = new MyLocationData.Builder()
            .accuracy(location.getRadius())
            .direction(100)
            .latitude(location.getLatitude())
            .longitude(location.getLongitude()).build();
            // The coordinates read back from locData are the same as location's; the accuracy and
            // fixed direction are not used again here. Concatenating with "" turns a value such as
            // 116.4 into "116.4" for the query.
            lat = locData.latitude;
            lon = locData.longitude;
            
            pd.dismiss();
            new StationAycTask(StationZhoubianActivity.this).execute(lon+"",lat+"");
		}
		
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	public MyLocationListenner myListener = new MyLocationListenner();
}
