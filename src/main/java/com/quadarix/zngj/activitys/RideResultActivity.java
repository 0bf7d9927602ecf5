/*
 * Plans public transit routes between two places in one fixed city, using the map SDK's
 * route-planning search. At creation the activity builds its views, turns the intent's labels and
 * coordinates into start and end plan nodes, runs a first time-first transit search and shows a
 * spinner. Every answer arrives in onGetTransitRouteResult. That method either hands the route
 * lines to the list adapter or, for an ambiguous address, asks the user to pick a candidate and
 * searches again. The policy buttons and the swap button re-run the search from the shared stNode
 * and enNode. Tapping either end label opens SearchActivity and closes this screen.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRoutePlanOption.TransitPolicy;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.quadarix.zngj.adapter.RideResultAdapter;
import com.dalretra.plambus.R;

import java.util.ArrayList;
import java.util.List;

public class RideResultActivity extends Activity implements
		OnGetRoutePlanResultListener,OnClickListener {

	/**
	 * Endpoints read by every transitSearch call in this class; each call uses their values at
	 * that moment, so reassigning them affects only later searches.
	 */
	public PlanNode stNode;
	public PlanNode enNode;
	/**
	 * Shared by both sides when a place was picked by coordinates; if both ends are picked, it
	 * holds the end node because that is assigned last.
	 */
	public PlanNode chooseNode;
	public PlanNode homeNode;
	public PlanNode gsNode;
	/**
	 * Built from the lat and lon extras; used for whichever side is labelled with the
	 * current-location text.
	 */
	public PlanNode locNode;
	RoutePlanSearch mSearch = null;

	/**
	 * Set to the row's route line when a list item is tapped.
	 */
	TransitRouteLine route = null;
	List<TransitRouteLine> routelist = null;
	
	TextView start;
	TextView end;
	
	Button huan;
	
	private RadioGroup rgp;
	private RadioButton zuikuai;
	private RadioButton shaohuan;
	private RadioButton shaobu;
	
	
	ListView listview;
	RideResultAdapter adapter;
	ProgressDialog pd;
	
	/**
	 * 1 is time-first, 2 is transfer-first and 3 is walk-first, matching the three policy buttons
	 * in onClick.
	 */
	int policy = 1;
	
	/**
	 * Current position, sent on to SearchActivity when either end label is tapped.
	 */
	double lat;
	double lon;
	
	/**
	 * Coordinates of places picked earlier; getDoubleExtra returns 0 when an extra is missing, and
	 * the node mapping treats any value not above 0 as "no coordinate".
	 */
	double start_lat;
	double start_lon;
	double end_lat;
	double end_lon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_result_layout);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		inittitle();
		initView();
		initData();
		setListener();
	}

	/**
	 * Sets the title text, hides the right title button and makes the left one close the activity.
	 */
	private void inittitle() {
		((TextView) findViewById(R.id.title)).setText("换乘查询");
		((Button) findViewById(com.iss.R.id.right)).setVisibility(View.INVISIBLE);
		Button left = (Button) findViewById(com.iss.R.id.left);
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Looks up the list, the two end labels, the policy buttons and the swap button; the progress
	 * dialog is created here but configured and shown in initData.
	 */
	protected void initView() {

		listview = (ListView) findViewById(R.id.ride_result_listview);
		start = (TextView) findViewById(R.id.result_start);
		end = (TextView) findViewById(R.id.result_end);
		
		rgp = (RadioGroup) findViewById(R.id._rgGroup);
		
		zuikuai = (RadioButton) findViewById(R.id.ride_result_zuikuaijie);
		shaohuan = (RadioButton) findViewById(R.id.ride_result_shaohuancheng);
		shaobu = (RadioButton) findViewById(R.id.ride_result_shaobuxing);
		huan = (Button) findViewById(R.id.ride_result_huan);
		
		pd = new ProgressDialog(this);
		
	}

	/**
	 * Intent extras must be read before the node mapping below, because that mapping checks the
	 * label texts and coordinates the extras supply.
	 */
	protected void initData() {
		routelist = new ArrayList<TransitRouteLine>();
		adapter = new RideResultAdapter(this);
		listview.setAdapter(adapter);
		
		mSearch = RoutePlanSearch.newInstance();
		if(getIntent() != null){
			if(getIntent().getStringExtra("start") != null){
				start.setText(getIntent().getStringExtra("start"));
			}
			if(getIntent().getStringExtra("end") != null){
				end.setText(getIntent().getStringExtra("end"));
			}
			
			lat = getIntent().getDoubleExtra("lat", 0);
			lon = getIntent().getDoubleExtra("lon", 0);
			
			start_lat = getIntent().getDoubleExtra("start_lat", 0);
			start_lon = getIntent().getDoubleExtra("start_lon", 0);
			
			end_lat = getIntent().getDoubleExtra("end_lat", 0);
			end_lon = getIntent().getDoubleExtra("end_lon", 0);
			
			locNode = PlanNode.withLocation(new LatLng(lat,lon));
		}
		
		
		// Start mapping: the current-location label uses locNode, a positive start_lat gives a
		// coordinate node, and anything else is searched by place name. For example, a missing
		// start_lat reads as 0, so 0 > 0 fails and the label text becomes a place-name search.
		if(start.getText().toString().equals("当前位置")){
			stNode = locNode;
		}else{
			if(start_lat > 0){
				chooseNode = PlanNode.withLocation(new LatLng(start_lat,start_lon));
				stNode = chooseNode;
			}else{
				stNode = PlanNode.withCityNameAndPlaceName("长春", start.getText().toString());
			}
		}
		// End mapping: the home and company labels always build a node from end_lat and end_lon,
		// even if those extras were missing and read as 0.
		if(end.getText().toString().equals("当前位置")){
			enNode = locNode;
		}else if(end.getText().toString().equals("我的家")){
			homeNode = PlanNode.withLocation(new LatLng(
					end_lat,end_lon));
			enNode = homeNode;
			end.setClickable(false);
		}else if(end.getText().toString().equals("我的公司")){
			gsNode = PlanNode.withLocation(new LatLng(
					end_lat,end_lon));
			enNode = gsNode;
			end.setClickable(false);
		}else{ 
			if(end_lat > 0){
				chooseNode = PlanNode.withLocation(new LatLng(end_lat,end_lon));
				enNode = chooseNode;
				end.setClickable(false);
			}else{
				enNode = PlanNode.withCityNameAndPlaceName("长春", end.getText().toString());
			}
		
		}
		
		
		
		// The first search uses the time-first policy, which matches the default policy of 1 and the
		// fastest button.
		mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode)
				.city("长春").to(enNode).policy(TransitPolicy.EBUS_TIME_FIRST));
		
		// Passes the current labels to the adapter together with the results.
		adapter.setStartEnd(start.getText().toString(), end.getText().toString());
		// The spinner stays up until onGetTransitRouteResult dismisses it, or until an address
		// chooser replaces it.
		pd.setTitle("loading");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在查询");
		pd.show();
	}

	protected void setListener() {
		// Routes every search answer from mSearch to the callbacks in this class.
		mSearch.setOnGetRoutePlanResultListener(this);
		
		zuikuai.setOnClickListener(this);
		shaohuan.setOnClickListener(this);
		shaobu.setOnClickListener(this);
		huan.setOnClickListener(this);
		start.setOnClickListener(this);
		end.setOnClickListener(this);
		
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				route = adapter.getItem(position);
			}
		});
	}

	/**
	 * Only transit searches are issued here, so driving results are ignored.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Ambiguous addresses are resolved start first. With several start candidates a chooser is
		// shown and the method returns; the pick starts a new search whose result re-enters this
		// method, so the end is resolved on a later pass. Only when neither side has a list of
		// candidates is the place outside the city.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			List<PoiInfo> poilist = result.getSuggestAddrInfo()
					.getSuggestStartNode();
			if (null != poilist) {
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < poilist.size(); i++) {
					list.add(poilist.get(i).name);
				}
				final String[] startNames = list.toArray(new String[list.size()]);
				// With exactly one candidate, no dialog is shown: the node is replaced and control
				// falls through to the end-side handling in the same pass. With zero candidates
				// stNode stays as it was.
				if(list.size() > 1){
					new AlertDialog.Builder(
							this)
							.setTitle("请选择精确起点信息")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setSingleChoiceItems(
									startNames,
									0,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int chose) {
											// chose indexes startNames, which was filled in the
											// same order as poilist, so it selects the matching
											// PoiInfo.
											stNode = PlanNode.withLocation(poilist.get(chose).location);
											start.setText(poilist.get(chose).name);
											mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode)
													.city("长春").to(enNode).policy(TransitPolicy.EBUS_TIME_FIRST));
											dialog.dismiss();
											//搜索公交线路
											pd.show();
										}
									}).setNegativeButton("取消",new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									Toast.makeText(RideResultActivity.this, "对不起，无搜索结果", Toast.LENGTH_SHORT).show();
								}
							}).show();
					// The spinner is hidden while the chooser is open and shown again only when a
					// candidate is picked. Cancelling shows a toast and starts no new search.
					pd.dismiss();
					return;						
				}
				if(list.size() == 1){
					stNode = PlanNode.withLocation(poilist.get(0).location);
				}
			} else if (result.getSuggestAddrInfo().getSuggestEndNode() == null) {
				Toast.makeText(this, "超出城市范围", Toast.LENGTH_SHORT).show();
				pd.dismiss();
				return;
			}
			// Same rules as the start: more than one candidate asks the user, exactly one is taken
			// directly, none (or no list, as for a clear end) keeps enNode.
			List<PoiInfo> poilist2 = result.getSuggestAddrInfo().getSuggestEndNode();
			List<String> list2 = new ArrayList<String>();
			// The null check in the loop condition leaves list2 empty when there is no end list,
			// so neither branch below fires and enNode is kept.
			for (int i = 0; poilist2 != null && i < poilist2.size(); i++) {
				list2.add(poilist2.get(i).name);
			}
			final String[] endNames = list2.toArray(new String[list2.size()]);
			if(list2.size() > 1){
				new AlertDialog.Builder(
						this)
						.setTitle("请选择精确终点信息")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setSingleChoiceItems(
								endNames,
								0,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int chose) {
										enNode = PlanNode.withLocation(poilist2.get(chose).location);
										end.setText(poilist2.get(chose).name);
										mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode)
												.city("长春").to(enNode).policy(TransitPolicy.EBUS_TIME_FIRST));
										dialog.dismiss();
										//搜索公交线路
										pd.show();
									}
								}).setNegativeButton("取消",new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface arg0,
											int arg1) {
										Toast.makeText(RideResultActivity.this, "对不起，无搜索结果", Toast.LENGTH_SHORT).show();
									}
						}).show();
				pd.dismiss();
				return;						
			}
			if(list2.size() == 1){
				enNode = PlanNode.withLocation(poilist2.get(0).location);
			}
			//搜索公交线路
			mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode)
					.city("长春").to(enNode).policy(TransitPolicy.EBUS_TIME_FIRST));
		}else{
			// On success the adapter gets the new route lines, replacing whatever the previous
			// search produced.
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				routelist = result.getRouteLines();
				adapter.setData(routelist);
			} else if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
				pd.dismiss();
			}
			// The spinner is dismissed on both the success and the error paths.
			pd.dismiss();
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

	}

	@Override
	protected void onDestroy() {
		// Releases the search instance before the activity is torn down.
		mSearch.destroy();
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Both end labels send the same extras: the current labels and the current position. The
		// activity finishes right after starting SearchActivity, so this screen is not kept in the
		// back stack.
		case R.id.result_start:
			Intent intent_search = new Intent(RideResultActivity.this,SearchActivity.class);
			intent_search.putExtra("start", start.getText().toString());
			intent_search.putExtra("end", end.getText().toString());
			intent_search.putExtra("lat", lat);
			intent_search.putExtra("lon", lon);
			startActivityForResult(intent_search, 1);
			finish();
			break;
		case R.id.result_end:
			Intent intent_search2 = new Intent(RideResultActivity.this,SearchActivity.class);
			intent_search2.putExtra("start", start.getText().toString());
			intent_search2.putExtra("end", end.getText().toString());
			intent_search2.putExtra("lat", lat);
			intent_search2.putExtra("lon", lon);
			startActivityForResult(intent_search2, 1);
			finish();
			break;
		case R.id.ride_result_huan:
			// Swaps the labels, then maps each label back to a node. A home, company or chosen
			// label takes the node its side had before the swap. Any other text becomes a
			// place-name search in the fixed city.
			PlanNode node = stNode;
			String str = start.getText().toString();
			start.setText(end.getText().toString());
			end.setText(str);
			if(start.getText().toString().equals("当前位置")){
				stNode = locNode;
			}else{
				if(start.getText().toString().equals("我的家")){
					stNode = enNode;
				}else if(start.getText().toString().equals("选择的点")){
					stNode = enNode;
				}else if(start.getText().toString().equals("我的公司")){
					stNode = enNode;
				}else{
					stNode = PlanNode.withCityNameAndPlaceName("长春", start.getText().toString());
				}
			}
			if(end.getText().toString().equals("当前位置")){
				enNode = locNode;
			}else{
				if(end.getText().toString().equals("我的家")){
					enNode = node;
				}else if(end.getText().toString().equals("选择的点")){
					enNode = node;
				}else if(end.getText().toString().equals("我的公司")){
					enNode = node;
				}else{
					enNode = PlanNode.withCityNameAndPlaceName("长春", end.getText().toString());
				}
			}
			
			// The swap search always uses time-first, so the fastest button is checked and its
			// colors reset to match.
			policy = 1;
			zuikuai.setChecked(true);
			zuikuai.setTextColor(getResources().getColor(R.color.white));
			shaobu.setTextColor(getResources().getColor(R.color.text_blue));
			shaohuan.setTextColor(getResources().getColor(R.color.text_blue));
			
			mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode)
					.city("长春").to(enNode).policy(TransitPolicy.EBUS_TIME_FIRST));
			adapter.setStartEnd(start.getText().toString(), end.getText().toString());
			pd.setTitle("loading");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在查询");
			pd.show();
			break;
		// The selected policy button is drawn white and the other two blue; each policy case
		// repeats this and the spinner setup.
		case R.id.ride_result_zuikuaijie:
			policy = 1;
			zuikuai.setTextColor(getResources().getColor(R.color.white));
			shaobu.setTextColor(getResources().getColor(R.color.text_blue));
			shaohuan.setTextColor(getResources().getColor(R.color.text_blue));
			
			mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode)
					.city("长春").to(enNode).policy(TransitPolicy.EBUS_TIME_FIRST));
			
			pd.setTitle("loading");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在查询");
			pd.show();
			break;
		// Transfer-first search; the current stNode and enNode are kept, only the policy changes.
		case R.id.ride_result_shaohuancheng:
			mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode)
					.city("长春").to(enNode).policy(TransitPolicy.EBUS_TRANSFER_FIRST));
			policy = 2;
			zuikuai.setTextColor(getResources().getColor(R.color.text_blue));
			shaobu.setTextColor(getResources().getColor(R.color.text_blue));
			shaohuan.setTextColor(getResources().getColor(R.color.white));
			pd.setTitle("loading");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在查询");
			pd.show();
			break;
		// Walk-first search; same endpoints, with policy 3 recorded after the search call is made.
		case R.id.ride_result_shaobuxing:
			mSearch.transitSearch((new TransitRoutePlanOption()).from(stNode)
					.city("长春").to(enNode).policy(TransitPolicy.EBUS_WALK_FIRST));
			zuikuai.setTextColor(getResources().getColor(R.color.text_blue));
			shaobu.setTextColor(getResources().getColor(R.color.white));
			shaohuan.setTextColor(getResources().getColor(R.color.text_blue));
			policy = 3;
			pd.setTitle("loading");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("正在查询");
			pd.show();
			break;
		}
		
	}
}
