/*
 * Shows one transit plan in two views: a scrolling list of its steps and a Baidu map with the
 * route drawn on it, switched by the title's right button. The route comes from the application
 * object; the intent supplies only the start and end names. onCreate draws the overlay first, then
 * sets up the title, views, step list and share text in that order. The share buttons send the
 * text built in initData, and the map view follows the activity's pause, resume and destroy calls.
 */
package com.quadarix.zngj.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.quadarix.zngj.core.ZngjApplication;
import com.quadarix.zngj.utils.PublicUtils;
import com.quadarix.zngj.utils.SharedUtils;
import com.quadarix.zngj.view.BusLineLayout;
import com.dalretra.plambus.R;

import java.util.ArrayList;
import java.util.List;

/***
 * 公交规划详情界面
 */
@SuppressLint("ResourceAsColor")
public class RideResultDetailActivity extends Activity implements View.OnClickListener {
	
	TextView start,end;//起始点
	TransitRouteLine route;
	TransitRouteOverlay overlay;
	/**
	 * While false, both marker getters of MyTransitRouteOverlay return null instead of the bundled
	 * start and end icons.
	 */
	boolean useDefaultIcon = false;
	BaiduMap mBaidumap = null;
	MapView mMapView;
	/**
	 * Holds the same object as overlay once onCreate has run.
	 */
	OverlayManager routeOverlay = null;//路径图层
	Activity mContext = this;
	LinearLayout share_layout,share_btn,share_weixin,share_frinds,share_sina;
	ScrollView scroll;
	LinearLayout body;
	/**
	 * Built at the end of initData and read by onClick for all three share targets.
	 */
	String share_text;
	ZngjApplication myApp;
	
	// 等待地图显示后再缩放到整条路线
	Runnable zoomToRoute = new Runnable() {
		
		@Override
		public void run() {
			// The map button posts this to the map view two seconds ahead, so it runs on the UI
			// thread, and onDestroy takes it back.
			overlay.zoomToSpan();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_result_detail_layout);
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mMapView = (MapView) findViewById(R.id.map);
		scroll = (ScrollView) findViewById(R.id.scrollview);
		mBaidumap = mMapView.getMap();
		myApp = (ZngjApplication) this.getApplication();
		// Without a stored route, route stays null: the overlay receives that null and the screen
		// shows no steps.
		if(myApp.getRoute() != null){
			route = myApp.getRoute();
		}
		overlay = new MyTransitRouteOverlay(mBaidumap);
		// The overlay is registered as the map's marker-click listener, so taps on its markers go
		// to it.
		mBaidumap.setOnMarkerClickListener(overlay);
		routeOverlay = overlay;
		overlay.setData(route);
		// If drawing fails, the activity stays open with a short toast, and the step list still
		// works.
		try {
			overlay.addToMap();
		} catch (Exception e) {
			Toast.makeText(this, "百度地图数据出错", Toast.LENGTH_SHORT).show();
		}
		
		// The order matters: initData writes into start, end and body, which initView looks up,
		// and setListener needs the share views from initView.
		inittitle();
		initView();
		initData();
		setListener();
	}
	
	private void inittitle() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("换乘查询");
		// The button's own text doubles as the toggle state: "地图" means the list is showing, "详情"
		// means the map is.
		final Button right = (Button)findViewById(com.iss.R.id.right);
		right.setText("地图");
		right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(right.getText().toString().equals("地图")){
					right.setText("详情");
					scroll.setVisibility(View.GONE);
					mMapView.setVisibility(View.VISIBLE);
					// Each switch to the map posts another zoom two seconds later; removeCallbacks
					// in onDestroy drops every pending copy.
					mMapView.postDelayed(zoomToRoute, 2000);
				}else{
					right.setText("地图");
					scroll.setVisibility(View.VISIBLE);
					mMapView.setVisibility(View.GONE);
				}
			}
		});
		Button left = (Button)findViewById(com.iss.R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	protected void initView() {
		body = (LinearLayout) findViewById(R.id.result_detail_body);
		start = (TextView) findViewById(R.id.result_detail_start);
		end = (TextView) findViewById(R.id.result_detail_end);
		share_layout = (LinearLayout) findViewById(R.id.ride_result_detail_share_layout);
		share_btn = (LinearLayout) findViewById(R.id.result_detail_share_btn);
		share_weixin = (LinearLayout) findViewById(R.id.share_weixin);
		share_frinds = (LinearLayout) findViewById(R.id.share_frinds);
		share_sina = (LinearLayout) findViewById(R.id.share_sina);
	}
	
	protected void initData() {
		if(getIntent() != null){
			start.setText(getIntent().getStringExtra("start"));
			end.setText(getIntent().getStringExtra("end"));
			List<TransitRouteLine.TransitStep> steps;
			if(myApp.getRoute() != null){
				steps = route.getAllStep();
				String[] strs = new String[steps.size()];
				for(int i=0;i<steps.size();i++){
					strs[i] = steps.get(i).getInstructions();
				}
				// Steps are told apart by the first character of their instruction: "乘" gives a
				// BusLineLayout for that step, "步" a walking row of dot, walker icon and text, and
				// any other step adds no row. Each row is inserted at its step's index i.
				for(int i=0;i<strs.length;i++){
					String instruction = strs[i];
					if(instruction.substring(0, 1).equals("乘")){
						BusLineLayout busline = new BusLineLayout(this, steps.get(i));
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						body.addView(busline, i, layoutParams);
					}else if(instruction.substring(0, 1).equals("步")){
						LinearLayout linear = new LinearLayout(this);
						LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						ImageView dian = new ImageView(this);
						dian.setImageResource(R.drawable.jd_act);
						linear.addView(dian, 0,linearParams1);
						// The margins are set after addView and still take effect, because the
						// view keeps this same params object and reads it at layout.
						linearParams1.setMargins(PublicUtils.dip2px(this, 15), PublicUtils.dip2px(this, 4), 0, 0);
						LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						ImageView walkIcon = new ImageView(this);
						walkIcon.setImageResource(R.drawable.man);
						linear.addView(walkIcon,1,linearParams2);
						linearParams2.setMargins(PublicUtils.dip2px(this, 15), 0, 0, 0);
						LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						TextView text = new TextView(this);
						text.setText(instruction);
						text.setTextColor(getResources().getColor(R.color.text_black));
						text.setTextSize(16);
						linear.addView(text, 2,textParams);
						textParams.setMargins(PublicUtils.dip2px(this, 8), 0, 0, 0);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						body.addView(linear, i, layoutParams);
						layoutParams.setMargins(0, PublicUtils.dip2px(this, 15), 0, 0);
					}
				}
			}
		}
		// The share text joins every instruction with commas and no trailing comma, so steps A, B,
		// C give "A,B,C". The start and end names from the intent come before it; without a stored
		// route there are no steps.
		List<TransitRouteLine.TransitStep> steps = route != null ? route.getAllStep() : new ArrayList<TransitRouteLine.TransitStep>();
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<steps.size();i++){
			sb.append(steps.get(i).getInstructions());
			if(i < steps.size()-1){
				sb.append(",");
			}
		}
		// With start X, end Y and steps A and B, share_text is 我要从X到Y.A,B followed by the fixed
		// detail text and link; with no steps the link part follows the period directly.
		String start_end = "我要从"+start.getText().toString()+"到"+end.getText().toString()+".";
		share_text = start_end+sb.toString()+"详情：http://www.bus-share.example/app/zsgj/share.html [掌上公交]";
	}
	
	protected void setListener() {
		share_btn.setOnClickListener(this);
		share_weixin.setOnClickListener(this);
		share_frinds.setOnClickListener(this);
		share_sina.setOnClickListener(this);
	}
	
	/**
	 * Draws the route through the base TransitRouteOverlay, overriding only the start and terminal
	 * markers.
	 */
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

        public MyTransitRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            // Each call creates a new descriptor from the drawable.
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }
	
	@Override
    protected void onPause() {
        // The map view is paused before the activity and resumed before it as well.
        mMapView.onPause();
        super.onPause();
    }
 
    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }
 
    @Override
    protected void onDestroy() {
        // The pending zoom is removed before the map is destroyed, so zoomToSpan does not run
        // against a destroyed map view.
        mMapView.removeCallbacks(zoomToRoute);
        mMapView.onDestroy();
        super.onDestroy();
    }

	@Override
	public void onClick(View v) {
		// A new SharedUtils is made per click; share_text was set in initData, which runs before
		// setListener attaches this handler.
		SharedUtils send = new SharedUtils(this);
		switch (v.getId()) {
		case R.id.share_weixin:
			send.sharedtoWX(share_text);
			break;
		case R.id.share_frinds:
			send.sharedtoFrinds(share_text);
			break;
		case R.id.share_sina:
			send.sendtoother(share_text);
			break;
		// The share button only shows or hides the panel that holds the three targets.
		case R.id.result_detail_share_btn:
			if(share_layout.getVisibility() == View.GONE){
				share_layout.setVisibility(View.VISIBLE);
			}else{
				share_layout.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	
}
