/*
 * Lets the user enter a transit start and end, with live place suggestions, and then hands them to
 * the results screen. Each keystroke in either field asks SuggestionSearch for places in 长春
 * matching that field's whole text, and storend remembers which field asked last so a tapped
 * suggestion fills that field. The search button saves the pair in a history kept in shared
 * preferences under "lines", opens RideResultActivity with the names and coordinates, and closes.
 * Back instead returns the current texts to the caller as result code 100.
 */
package com.quadarix.zngj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.quadarix.zngj.adapter.SugguestLvAdapt;
import com.quadarix.zngj.bean.LineBean;
import com.quadarix.zngj.core.BaseActivity;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.dalretra.plambus.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity {

	private String key = null;
	private AutoCompleteTextView ac_start = null;// 起点
	private AutoCompleteTextView ac_end = null;// 终点
	EditText et;
	Button huan,search;
	ListView listview;
	SuggestionSearch mkSearch;
	MyOnGetSuggestionResultListener listener;
	private List<SuggestionResult.SuggestionInfo> mkSuggestionInfos = null;
	private SugguestLvAdapt sugguestLvAdapt = null;
	/**
	 * 0 until a field is edited, then 1 for the start field and 2 for the end field; item clicks
	 * treat anything but 1 as the end field.
	 */
	int storend = 0;
	SharedPreferencesUtil share;
	List<LineBean> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The Baidu SDK is initialized with the application context before super.onCreate, so it
		// is ready before the rest of this screen's setup.
		SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		// Opens with the soft keyboard shown for typing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	
	@Override
	protected void initView() {
		super.initView();
		ac_start = (AutoCompleteTextView) findViewById(R.id.search_start);
		ac_end = (AutoCompleteTextView) findViewById(R.id.search_end);
		listview = (ListView) findViewById(R.id.search_listview);
		huan = (Button) findViewById(R.id.search_jiaohuan);
		search = (Button) findViewById(R.id.search_btn);
	}
	
	@Override
	protected void initData() {
		super.initData();
		if(getIntent() != null){
			if(getIntent().getStringExtra("start") != null){
				ac_start.setText(getIntent().getStringExtra("start"));
			}
			if(getIntent().getStringExtra("end") != null){
				ac_end.setText(getIntent().getStringExtra("end"));
			}
			// The "or" extra picks the focused field: "end" focuses the end field, any other value
			// the start field, and a missing extra leaves focus alone.
			if(getIntent().getStringExtra("or") != null){
				if(getIntent().getStringExtra("or").equals("end")){
					ac_end.setFocusable(true);
					ac_end.setFocusableInTouchMode(true);
					ac_end.requestFocus();
					ac_end.requestFocusFromTouch();
				}else{
					ac_start.setFocusable(true);
					ac_start.setFocusableInTouchMode(true);
					ac_start.requestFocus();
					ac_start.requestFocusFromTouch();
				}
			}
		}
		// Released in onDestroy; the listener is attached on each request in the text watchers.
		mkSearch = SuggestionSearch.newInstance();
		listener = new MyOnGetSuggestionResultListener();
		sugguestLvAdapt = new SugguestLvAdapt(SearchActivity.this);
		listview.setAdapter(sugguestLvAdapt);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		huan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each setText fires that field's watcher, so a swap sends two suggestion
				// requests, end first, and leaves storend at 1.
				String end = ac_end.getText().toString();
				ac_end.setText(ac_start.getText().toString());
				ac_start.setText(end);
			}
		});
		
		ac_start.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				storend = 1;
				// The keyword is the field's full text, not just the changed part; results arrive
				// later in MyOnGetSuggestionResultListener.
				SuggestionSearchOption option = new SuggestionSearchOption()
					.city("长春");
				option = option.keyword(ac_start.getText().toString());
				mkSearch.requestSuggestion(option);
				mkSearch.setOnGetSuggestionResultListener(listener);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		ac_end.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				storend = 2;
				SuggestionSearchOption option = new SuggestionSearchOption()
						.city("长春");
				option = option.keyword(ac_end.getText().toString());
				mkSearch.requestSuggestion(option);
				mkSearch.setOnGetSuggestionResultListener(listener);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(storend == 1){
					// Setting the field to the suggestion's key fires its watcher again, so a new
					// request goes out for the chosen text.
					ac_start.setText(sugguestLvAdapt.getItem(position).key);
				}else{
					ac_end.setText(sugguestLvAdapt.getItem(position).key);
				}
			}
		});
		
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The history is reread from preferences on every click; a JSON error keeps
				// whatever entries were parsed before it.
				list = new ArrayList<LineBean>();
				LineBean line = new LineBean();
				line.start_site = ac_start.getText().toString();
				line.end_site = ac_end.getText().toString();
				// Coordinates come from the extras this screen was opened with, those of the side
				// that had the same name, so they follow a swap; a new name or a missing extra
				// gives 0.
				line.start_lat = opened(line.start_site, "_lat");
				line.start_lon = opened(line.start_site, "_lon");
				line.end_lat = opened(line.end_site, "_lat");
				line.end_lon = opened(line.end_site, "_lon");
				share = SharedPreferencesUtil.getinstance(SearchActivity.this);
				String data = share.getString("lines");
				try {
					JSONObject jb = new JSONObject(data);
					JSONArray ja = jb.optJSONArray("linedata");
					if(ja != null){
						int count = ja.length();
						for(int i=0;i<count;i++){
							LineBean bean = new LineBean();
							bean.parseJSON(ja.optJSONObject(i));
							list.add(bean);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(list != null){
					boolean is_only = true;
					for(int i=0;i<list.size();i++){
						// Duplicates are matched on exact start and end text, so the same pair in
						// reverse counts as a new line.
						if(list.get(i).start_site.equals(line.start_site) && list.get(i).end_site.equals(line.end_site)){
							is_only = false;
						}
					}
					// 新线路加入历史记录，最多保留5条
					if(is_only){
						// Example: with five saved lines and a new pair, index 0, the oldest, is
						// removed and the new one appended, leaving five; a duplicate pair leaves
						// the list unchanged.
						if(list.size()>4){
							list.remove(0);
						}
						list.add(line);
					}
				}
				// The history is written back on every search, even when nothing was added.
				String jsonstr = changeArrayDataToJson(list);
				share.setString("lines", jsonstr);
				// The results screen gets both texts, the current position passed through unchanged
				// and the saved line's coordinates, with 0 for any that are missing. This screen
				// then closes.
				Intent intent = new Intent(SearchActivity.this, RideResultActivity.class);
				intent.putExtra("start", ac_start.getText().toString());
				intent.putExtra("end", ac_end.getText().toString());
				intent.putExtra("lat", getIntent().getDoubleExtra("lat", 0));
				intent.putExtra("lon", getIntent().getDoubleExtra("lon", 0));
				intent.putExtra("start_lat", line.start_lat);
				intent.putExtra("start_lon", line.start_lon);
				intent.putExtra("end_lat", line.end_lat);
				intent.putExtra("end_lon", line.end_lon);
				startActivity(intent);
				finish();
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the current texts as result code 100 and closes; setResult does not start the
		// class named in the intent. Every key returns false from this method.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent data = new Intent(this, RideQueryActivity.class);
			data.putExtra("start", ac_start.getText().toString());
			data.putExtra("end", ac_end.getText().toString());
			setResult(100,data);
			finish();
		}
		return false;
	}
	
	/**
	 * The coordinate extra ("_lat" or "_lon") of the side this screen was opened with under that
	 * name, start first; 0 for a name it was not opened with.
	 */
	private double opened(String name, String coordinate) {
		// Start is tried before end, so if both were opened with the same name the start
		// coordinates win; a missing extra never matches, since equals(null) is false.
		if (name.equals(getIntent().getStringExtra("start"))) {
			return getIntent().getDoubleExtra("start" + coordinate, 0);
		}
		if (name.equals(getIntent().getStringExtra("end"))) {
			return getIntent().getDoubleExtra("end" + coordinate, 0);
		}
		return 0;
	}

	@Override
	protected void onDestroy() {
		// Releases the suggestion search created in initData.
		mkSearch.destroy();
		super.onDestroy();
	}

	class MyOnGetSuggestionResultListener implements OnGetSuggestionResultListener {

		@Override
		public void onGetSuggestionResult(SuggestionResult result) {
			// On any error the adapter keeps its previous suggestions.
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				sugguestLvAdapt.setData(result.getAllSuggestions());
			}

		}
	}
	
	/**
	 * Writes the list as {"linedata":[...]}, the shape the search click reads back, with startSite
	 * and endSite for each line.
	 */
	private String changeArrayDataToJson(List<LineBean> list) {  
		JSONArray jsonArray = new JSONArray();  
		JSONObject root = new JSONObject();  
    	for (int i = 0;i<list.size();i++) {  
    		JSONObject lineObject = new JSONObject();
        	try {
        		lineObject.put("startSite", list.get(i).start_site);
        		lineObject.put("endSite", list.get(i).end_site);
        		// A side's lat and lon are written only when its latitude is above 0, so a side
        		// that opened() gave 0 is left out; start_lat 43.8 is kept, while start_lat 0
        		// drops both startLat and startLon.
        		if(list.get(i).start_lat > 0){
        			lineObject.put("startLat", list.get(i).start_lat);
        			lineObject.put("startLon", list.get(i).start_lon);
        		}
        		if(list.get(i).end_lat > 0){
        			lineObject.put("endLat", list.get(i).end_lat);
        			lineObject.put("endLon", list.get(i).end_lon);
        		}
        		jsonArray.put(lineObject);  
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}  
    	try {
			root.put("linedata", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return root.toString();
    }
}
