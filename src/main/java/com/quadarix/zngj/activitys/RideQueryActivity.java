/*
 * Lets the user choose a start and an end point and opens RideResultActivity to plan a route
 * between them. A location client feeds the current position into lat/lon about once a second.
 * Points come from the search screen, the current position or a map screen, and a geocoder turns
 * coordinates back into address text. The field point decides which target an asynchronous
 * geocoder reply or map result fills: the start, the end, or the saved home or company. Searches
 * are kept as a JSON history of up to five start/end pairs in shared preferences, and onResume
 * reloads that history into the list.
 */
package com.quadarix.zngj.activitys;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MyLocationConfigeration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.quadarix.zngj.adapter.RideAdapter;
import com.quadarix.zngj.bean.LineBean;
import com.quadarix.zngj.core.BaseActivity;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.dalretra.plambus.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 换乘查询页面
 */
public class RideQueryActivity extends BaseActivity implements
		View.OnClickListener,OnGetGeoCoderResultListener {

	private MyLocationConfigeration.LocationMode mCurrentMode;

	ListView listview;
	TextView start;
	TextView end;
	Button search;
	Button jiaohuan;
	ImageView start_choose;
	ImageView end_choose;
	RideAdapter adapter;
	List<LineBean> list;
	SharedPreferencesUtil share;// 应用持久类
	TextView clear;
	
	LinearLayout myhome;
	TextView home_text;
	LinearLayout mygs;
	TextView gs_text;
	
	GeoCoder mSearch = null;
	LocationClient mLocClient = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	
	/**
	 * True until the first location fix arrives; only that fix starts a reverse geocode that puts
	 * the current address into the start field.
	 */
	boolean is_first = true;
	ProgressDialog pd;
	
	double start_lat;//起点纬度
	double start_lon;//起点经度
	double end_lat;//终点纬度
	double end_lon;//终点经度
	double lat;//当前位置纬度
	double lon;//当前位置经度
	/**
	 * The geocoder reply is handled later and reads this value at that time, so whichever target
	 * was set last gets the address.
	 */
	int point = 0;//1定位起点，2定位终点，3注册家，4注册公司
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_query_layout);
		this.getWindow().setSoftInputMode(  
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);//软键盘不自动弹出
		inittitle();
		
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 是否打开GPS
		option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
		// A span of 1000 ms gives a fix every second for as long as the client runs, and each fix
		// overwrites lat/lon.
		option.setScanSpan(1000); // 设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
		mLocClient.setLocOption(option);
		// Fixes continue until onDestroy stops the client.
		mLocClient.start();
		
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		
		pd = new ProgressDialog(this);
	}
	
	/**
	 * 初始化title
	 */
	private void inittitle() {
		TextView title=(TextView) findViewById(R.id.title);
		title.setText("换乘查询");
		
		Button right=(Button) findViewById(com.iss.R.id.right);
		right.setVisibility(View.INVISIBLE);
		
		Button left=(Button) findViewById(com.iss.R.id.left);
		// The back button closes the screen without returning a result.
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
		listview = (ListView) findViewById(R.id.ride_listview);
		start = (TextView) findViewById(R.id.ride_start);
		end = (TextView) findViewById(R.id.ride_end);
		search = (Button) findViewById(R.id.ride_search);
		jiaohuan = (Button) findViewById(R.id.ride_jiaohuan);
		start_choose = (ImageView) findViewById(R.id.ride_start_choose);
		end_choose = (ImageView) findViewById(R.id.ride_end_choose);
		clear = (TextView) findViewById(R.id.ride_clear);
		
		myhome = (LinearLayout) findViewById(R.id.ride_myhome);
		// Returning true consumes the long press, so the plain click handler for ride_myhome does
		// not also run.
		myhome.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				point = 3;
				showDialog();
				
				return true;
			}
		});
		mygs = (LinearLayout) findViewById(R.id.ride_mygs);
		mygs.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				point = 4;
				showDialog();
				
				return true;
			}
		});
		home_text = (TextView) findViewById(R.id.home_text);
		gs_text = (TextView) findViewById(R.id.gs_text);
		
	}
	
	@Override
	protected void initData() {
		super.initData();
		adapter = new RideAdapter(this);
		listview.setAdapter(adapter);
		share = SharedPreferencesUtil.getinstance(this);
		
		pd.setTitle("loading");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在定位");
		pd.show();
		
		// The address text saved by onGetReverseGeoCodeResult is restored here; if nothing was
		// saved, the layout's default text stays.
		if (share.getString("home_text") != null && share.getString("home_text").length() > 0) {
			home_text.setText(share.getString("home_text"));
		}
		if (share.getString("gs_text") != null && share.getString("gs_text").length() > 0) {
			gs_text.setText(share.getString("gs_text"));
		}
	}
	
	/**
	 * The history is read each time the screen comes to the front, as SearchActivity stores its
	 * searches in it too.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		list = new ArrayList<LineBean>();
		String data = share.getString("lines");
		Log.e("zzz", data);
		try {
			// An empty stored string, such as the one the clear action writes, throws
			// JSONException. The catch leaves the list empty.
			JSONObject jb = new JSONObject(data);
			JSONArray ja = jb.optJSONArray("linedata");
			if (ja != null) {
				int count = ja.length();
				for (int i = 0; i < count; i++) {
					LineBean line = new LineBean();
					// Each entry is parsed independently, so a null item is passed on to
					// LineBean.parseJSON as it is.
					line.parseJSON(ja.optJSONObject(i));
					list.add(line);
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		adapter.setData(list);
		// The clear link is shown only when the history has at least one entry.
		if (adapter.getCount() > 0) {
			clear.setVisibility(View.VISIBLE);
		} else {
			clear.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		search.setOnClickListener(this);
		jiaohuan.setOnClickListener(this);
		start_choose.setOnClickListener(this);
		end_choose.setOnClickListener(this);
		clear.setOnClickListener(this);
		start.setOnClickListener(this);
		end.setOnClickListener(this);
		mygs.setOnClickListener(this);
		myhome.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(RideQueryActivity.this,RideResultActivity.class);
				intent.putExtra("start",adapter.getItem(position).start_site);
				intent.putExtra("end",adapter.getItem(position).end_site);
				// A latitude above 0 is the only sign that an entry has a map point; otherwise the
				// coordinate extras are left out and the result screen gets its own defaults for
				// them.
				if (adapter.getItem(position).start_lat > 0) {
					intent.putExtra("start_lat",adapter.getItem(position).start_lat);
					intent.putExtra("start_lon",adapter.getItem(position).start_lon);
				}
				if (adapter.getItem(position).end_lat > 0) {
					intent.putExtra("end_lat",adapter.getItem(position).end_lat);
					intent.putExtra("end_lon",adapter.getItem(position).end_lon);
				}
				// The current position is always sent, even before any fix has arrived, when it is
				// still 0.
				intent.putExtra("lat", lat);
				intent.putExtra("lon", lon);
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ride_start:
			// The search screen receives both names and the coordinates of the other side. "or"
			// marks which side is being edited, and its reply comes back as request 1.
			Intent intent_search = new Intent(this,SearchActivity.class);
			intent_search.putExtra("start", start.getText().toString());
			intent_search.putExtra("end", end.getText().toString());
			intent_search.putExtra("lat", lat);
			intent_search.putExtra("lon", lon);
			intent_search.putExtra("end_lat", end_lat);
			intent_search.putExtra("end_lon", end_lon);
			intent_search.putExtra("or", "start");
			startActivityForResult(intent_search, 1);
			break;
		case R.id.ride_start_choose:
			// point must be set before showDialog, because the dialog reads it for its title and
			// for each button's action.
			point = 1;
			showDialog();
			break;
		case R.id.ride_end:
			Intent intent_search2 = new Intent(this,SearchActivity.class);
			intent_search2.putExtra("start", start.getText().toString());
			intent_search2.putExtra("end", end.getText().toString());
			intent_search2.putExtra("lat", lat);
			intent_search2.putExtra("lon", lon);
			intent_search2.putExtra("start_lat", start_lat);
			intent_search2.putExtra("start_lon", start_lon);
			intent_search2.putExtra("or", "end");
			startActivityForResult(intent_search2, 1);
			break;
		case R.id.ride_end_choose:
			point = 2;
			showDialog();
			break;
		// The names swap, and with them start_lat/lon and end_lat/lon.
		case R.id.ride_jiaohuan:
			String str = end.getText().toString();
			end.setText(start.getText().toString());
			start.setText(str);
			double d = end_lat;
			end_lat = start_lat;
			start_lat = d;
			d = end_lon;
			end_lon = start_lon;
			start_lon = d;
			break;
		case R.id.ride_search:
			// An empty start or end shows a toast, and break leaves the switch without saving or
			// navigating.
			if (start.getText().toString() == null || start.getText().toString().length() <= 0) {
				Toast.makeText(this, "起点不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if (end.getText().toString() == null || end.getText().toString().length() <= 0) {
				Toast.makeText(this, "终点不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			LineBean line = new LineBean();
			line.start_site = start.getText().toString();
			line.end_site = end.getText().toString();
			if (start_lat > 0) {
				line.start_lat = start_lat;
				line.start_lon = start_lon;
			}
			if (end_lat > 0) {
				line.end_lat = end_lat;
				line.end_lon = end_lon;
			}
			
			// An entry is a duplicate when both start and end names match an existing one; a
			// duplicate is neither added again nor moved.
			boolean is_only = true;
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).start_site.equals(line.start_site) && list.get(i).end_site.equals(line.end_site)) {
						is_only = false;
					}
				}
				if (is_only) {
					// The oldest entry, at index 0, is dropped before adding, which keeps at most
					// five. For example, with [A,B,C,D,E] a new F gives [B,C,D,E,F].
					if (list.size() > 4) {
						list.remove(0);
					}
					list.add(line);
				}
			}
			// The history is saved before navigation, so the result screen opening does not lose
			// the new entry.
			String jsonstr = changeArrayDataToJson(list);
			share.setString("lines", jsonstr);

			Intent intent = new Intent(this, RideResultActivity.class);
			intent.putExtra("start", start.getText().toString());
			intent.putExtra("end", end.getText().toString());
			intent.putExtra("lat", lat);
			intent.putExtra("lon", lon);
			// Coordinates are sent even when they are 0, unlike the history entry, which leaves
			// them out.
			intent.putExtra("start_lat", start_lat);
			intent.putExtra("start_lon", start_lon);
			intent.putExtra("end_lat", end_lat);
			intent.putExtra("end_lon", end_lon);
			startActivity(intent);
			break;
		case R.id.ride_myhome:
			// A non-empty stored home latitude means home was registered. The route then runs from
			// the current position to the stored point.
			if (share.getString("home_lat") != null && share.getString("home_lat").length() > 0) {
				Intent intent_home = new Intent(this, RideResultActivity.class);
				intent_home.putExtra("start", "当前位置");
				intent_home.putExtra("end", "我的家");
				intent_home.putExtra("lat", lat);
				intent_home.putExtra("lon", lon);
				// The stored strings were written with String.valueOf(double), so parseDouble
				// reads back the same value.
				intent_home.putExtra("end_lat", Double.parseDouble(share.getString("home_lat")));
				intent_home.putExtra("end_lon", Double.parseDouble(share.getString("home_lon")));
				startActivity(intent_home);
			} else {
				point = 3;
			}
			break;
		case R.id.ride_mygs:
			if (share.getString("gs_lat") != null && share.getString("gs_lat").length() > 0) {
				Intent intent_gs = new Intent(this, RideResultActivity.class);
				intent_gs.putExtra("start", "当前位置");
				intent_gs.putExtra("end", "我的公司");
				intent_gs.putExtra("lat", lat);
				intent_gs.putExtra("lon", lon);
				intent_gs.putExtra("end_lat", Double.parseDouble(share.getString("gs_lat")));
				intent_gs.putExtra("end_lon", Double.parseDouble(share.getString("gs_lon")));
				startActivity(intent_gs);
			} else {
				point = 4;
			}
			break;
		case R.id.ride_clear:
			// The stored value becomes an empty string rather than valid JSON. onResume tolerates
			// that through its JSONException catch.
			share.setString("lines", "");
			list.clear();
			adapter.setData(new ArrayList<LineBean>());
			clear.setVisibility(View.GONE);
			listview.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("deprecation")
	public void showDialog() {
		// A chooser dialog offers the current position, a nearby option or a pick on the map for
		// the target named by point.
		final Dialog dialog = new Dialog(this, com.iss.R.style.dialog_normal);
		View rootView = LayoutInflater.from(this).inflate(
				R.layout.layout_weizhi_dialog, null);
		TextView weizhi_title = (TextView) rootView
				.findViewById(R.id.weizhi_title);
		TextView weizhi_dangqian = (TextView) rootView
				.findViewById(R.id.weizhi_dangqian);
		TextView weizhi_fujin = (TextView) rootView
				.findViewById(R.id.weizhi_fujin);
		TextView weizhi_map = (TextView) rootView.findViewById(R.id.weizhi_map);
		dialog.addContentView(rootView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		
		// Any other value of point leaves the title as set in the layout.
		if (point == 1) {
			weizhi_title.setText("选择起点");
		} else if (point == 2) {
			weizhi_title.setText("选择终点");
		} else if (point == 3) {
			weizhi_title.setText("选择家");
		}  else if (point == 4) {
			weizhi_title.setText("选择公司");
		}

		dialog.findViewById(R.id.weizhi_dangqian).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// For points 1 and 2 the side takes the current coordinates, and the
						// "当前位置" text is a placeholder that onGetReverseGeoCodeResult
						// overwrites with the address. For 3 and 4
						// the coordinates are persisted right away and the address follows
						// asynchronously.
						if (point == 1) {
							// For points 1 and 2, the placeholder text stays if the geocoder reply
							// fails, because a failed reply only shows a toast.
							start.setText("当前位置");
							start_lat = lat;
							start_lon = lon;
							LatLng ptCenter = new LatLng(lat, lon);
							mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));// 发起反地理编码请求
						} else if (point == 2) {
							end.setText("当前位置");
							end_lat = lat;
							end_lon = lon;
							LatLng ptCenter = new LatLng(lat, lon);
							mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));// 发起反地理编码请求
						} else if (point == 3) {
							share.setString("home_lat", String.valueOf(lat));
							share.setString("home_lon", String.valueOf(lon));
							LatLng ptCenter = new LatLng(lat, lon);
							mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));// 发起反地理编码请求
						}  else if (point == 4) {
							share.setString("gs_lat", String.valueOf(lat));
							share.setString("gs_lon", String.valueOf(lon));
							LatLng ptCenter = new LatLng(lat, lon);
							mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));// 发起反地理编码请求
						}
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.weizhi_fujin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// This option only sets the placeholder text and changes no coordinates,
						// so the side keeps any earlier coordinates. For points 3 and 4 it only
						// closes the dialog.
						if (point == 1) {
							start.setText("当前位置");
						} else if (point == 2) {
							end.setText("当前位置");
						}
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.weizhi_map).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(RideQueryActivity.this,MapActivity.class);
						// The map screen gets point as "type", and its reply comes back under
						// request code 3.
						intent.putExtra("type", point);
						startActivityForResult(intent, 3);
						dialog.dismiss();
					}
				});
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A screen that returns without data changes nothing.
		if (data != null) {
			if (requestCode == 1) {
				// A side whose name the search changed no longer keeps its map point.
				if (!start.getText().toString().equals(data.getStringExtra("start"))) {
					start_lat = 0;
					start_lon = 0;
				}
				if (!end.getText().toString().equals(data.getStringExtra("end"))) {
					end_lat = 0;
					end_lon = 0;
				}
				// Both texts are replaced with what the search screen returned, even the side that
				// was not being edited.
				start.setText(data.getStringExtra("start"));
				end.setText(data.getStringExtra("end"));
			} else {
				if (resultCode == 1) {
					// A missing extra gives 0, which the later latitude checks treat as no point.
					start_lat = data.getDoubleExtra("lat", 0);
					start_lon = data.getDoubleExtra("lon", 0);
					LatLng ptCenter = new LatLng(start_lat, start_lon);
					// The reply is routed by point and not by this branch, so the start text
					// changes only when point is 1.
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));// 发起反地理编码请求
				} else {
					end_lat = data.getDoubleExtra("lat", 0);
					end_lon = data.getDoubleExtra("lon", 0);
					// For home and company, the end side also takes the label and the coordinates,
					// and the point is saved to preferences. The geocoder reply then fills the
					// home or company address line.
					if (point == 3) {
						end.setText("我的家");
						share.setString("home_lat", String.valueOf(end_lat));
						share.setString("home_lon", String.valueOf(end_lon));
						LatLng ptCenter = new LatLng(end_lat, end_lon);
						mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));// 发起反地理编码请求
					} else if (point == 4) {
						end.setText("我的公司");
						share.setString("gs_lat", String.valueOf(end_lat));
						share.setString("gs_lon", String.valueOf(end_lon));
						LatLng ptCenter = new LatLng(end_lat, end_lon);
						mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));// 发起反地理编码请求
					} else {
						end_lat = data.getDoubleExtra("lat", 0);
						end_lon = data.getDoubleExtra("lon", 0);
						LatLng ptCenter = new LatLng(end_lat, end_lon);
						mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));// 发起反地理编码请求
					}
				}
			}
		}
	}
	
	/**
	 * Builds {"linedata":[{startSite, endSite, startLat?, startLon?, endLat?, endLon?}, ...]}, the
	 * same "linedata" key onResume reads back. The lat/lon pairs are omitted when the latitude is
	 * not above 0. An entry that fails to serialize is skipped and the rest are kept.
	 */
	private String changeArrayDataToJson(List<LineBean> list) {
		JSONArray jsonArray = new JSONArray();
		JSONObject jb = new JSONObject();
		for (int i = 0; i < list.size(); i++) {
			JSONObject object = new JSONObject();
			try {
				object.put("startSite", list.get(i).start_site);
				object.put("endSite", list.get(i).end_site);
				if (list.get(i).start_lat > 0) {
					object.put("startLat", list.get(i).start_lat);
					object.put("startLon", list.get(i).start_lon);
				}
				if (list.get(i).end_lat > 0) {
					object.put("endLat", list.get(i).end_lat);
					object.put("endLon", list.get(i).end_lon);
				}
				jsonArray.put(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		try {
			jb.put("linedata", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jb.toString();
	}
	
	/**
	 * Receives the periodic fixes from mLocClient and copies each position into lat/lon.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;
			// The builder is used only to read the latitude and longitude back; the direction and
			// accuracy set here are not used anywhere else in the class.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			lat = locData.latitude;
			lon = locData.longitude;
			if (is_first) {
				// The first fix forces point to 1, replacing any target set before it, so the
				// reply fills the start text. start_lat/start_lon are not changed here.
				point = 1;
				LatLng ptCenter = new LatLng(lat, lon);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));// 发起反地理编码请求
				is_first = false;
			}
			// Every fix dismisses the progress dialog, so after the first fix this call does
			// nothing visible.
			pd.dismiss();
		}

		@Override
		public void onReceivePoi(BDLocation bdLocation) {
		}
	}

	/** Leaving the screen stops the location fixes and the geocoder's answers. */
	@Override
	protected void onDestroy() {
		mLocClient.stop();
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
		}
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// point is read when the reply arrives, so a target chosen after the request was sent
		// receives the address.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (point == 1) {
				start.setText(result.getAddress());
			} else if (point == 2) {
				end.setText(result.getAddress());
			} else if (point == 3) {
				home_text.setText(result.getAddress());
				// The address is stored as well, so initData can restore it the next time the
				// screen opens.
				share.setString("home_text", result.getAddress());
			} else if (point == 4) {
				gs_text.setText(result.getAddress());
				share.setString("gs_text", result.getAddress());
			}
		} else {
			// On failure the target keeps its current text, for example the "当前位置" placeholder.
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
		}
	}
}
