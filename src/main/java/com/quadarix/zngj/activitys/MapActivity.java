/*
 * Map picker that returns one chosen point to its caller. The intent's "type" extra (default 1)
 * picks the title, "start point" for 1 and "end point" otherwise, and is later used as the result
 * code. Location updates arrive about once a second and move the my-location marker, and only the
 * first fix centers the map at zoom 17. A long press shows a "select this point" popup, and
 * tapping it returns "lat" and "lon" through setResult and closes the screen. The map view's
 * pause, resume and destroy calls follow the activity lifecycle.
 */
package com.quadarix.zngj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.quadarix.zngj.core.BaseActivity;
import com.dalretra.plambus.R;

/**
 * 地图选点：定位当前位置，长按地图选择一个点并传回
 */
public class MapActivity extends BaseActivity {

	//定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	
	RadioGroup.OnCheckedChangeListener radioButtonListener;
	Button requestLocButton;
	private MyLocationConfigeration.LocationMode mCurrentMode;
	
	MapView mMapView;
	BaiduMap mBaiduMap;
	MyMapLongClickListener longClickListener = new MyMapLongClickListener();
   	int type;
	// UI相关
	boolean isFirstLoc = true;// 是否首次定位
	BitmapDescriptor mCurrentMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(getApplicationContext());
		// The map SDK is initialized before this call because the layout contains the map view.
		setContentView(R.layout.map_layout);
		// The type decides the title and is also the result code sent back, so the caller can tell
		// a start pick from an end pick.
		type = getIntent().getIntExtra("type", 1);
		inittitle();
	}
	
	private void inittitle(){
		TextView title = (TextView)findViewById(R.id.title);
		if(type ==1){
			title.setText("选择起点");
		}else{
			title.setText("选择终点");
		}
		
		Button right = (Button)findViewById(com.iss.R.id.right);
		// The right-hand title button is hidden but still takes up its space, which keeps the
		// title centred.
		right.setVisibility(View.INVISIBLE);
		Button left = (Button)findViewById(com.iss.R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	protected void initView() {
		super.initView();
		//获取地图控件引用  
		mMapView = (MapView) findViewById(R.id.map);
		mBaiduMap = mMapView.getMap();
	}

	@Override
	protected void initData() {
		super.initData();
		mBaiduMap.setMyLocationEnabled(true);
		
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// With a scan span of 1000 ms the client reports a location about once per second until it
		// is stopped in onDestroy.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	
	@Override
	protected void setListener() {

		super.setListener();
		mBaiduMap.setOnMapLongClickListener(longClickListener);
	}

	
	@Override
	protected void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
		mMapView.onDestroy();
		// Clearing the field is what makes the listener drop any location that arrives after the
		// map view has been destroyed.
		mMapView = null;
		super.onDestroy();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(
						new LatLng(location.getLatitude(), location.getLongitude()),
						17);
				mBaiduMap.animateMapStatus(u);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {

		}
	}

	public class MyMapLongClickListener implements
			BaiduMap.OnMapLongClickListener {

		@Override
		public void onMapLongClick(final LatLng latLng) {
				// A new button is built on each long press, and latLng is captured as final so the
				// click handler sends back exactly the pressed point.
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.popup);
				button.setText("选择此点");
				button.setTextColor(getResources().getColor(R.color.text_black));
				button.setTextSize(12);
				InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
					public void onInfoWindowClick() {
						Intent intent = new Intent(MapActivity.this, RideQueryActivity.class);
						intent.putExtra("lat", latLng.latitude);
						intent.putExtra("lon", latLng.longitude);
						// Returns the point to whichever activity started this one for a result;
						// the RideQueryActivity component set on the intent does not launch
						// anything here.
						setResult(type,intent);
						finish();
					}
				};
				InfoWindow mInfoWindow = new InfoWindow(button, latLng,
						listener);
				mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}

}
