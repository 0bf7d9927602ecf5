/*
 * Offers station lookup: on start it fetches a recommended station list into the adapter, and from
 * there the user can open a station's lines, type a name, or go to nearby stations. Each path to
 * StationResultActivity passes the station name as the "station" extra. A list tap strips
 * whitespace from the name first, while the search button sends the typed text as it is. The
 * activity is the click listener for three views and dispatches on the view id in onClick.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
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

import com.iss.view.common.ToastAlone;
import com.quadarix.zngj.adapter.StationSearchAdapter;
import com.quadarix.zngj.bean.StationListBean;
import com.quadarix.zngj.core.BaseActivity;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;
import com.dalretra.plambus.R;

import java.io.IOException;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StationSearchActivity extends BaseActivity implements OnClickListener{

	ListView listview;
	StationSearchAdapter adapter;
	
	Button zhoubian;
	Button search;
	TextView station_name;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_search_layout);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		inittitle();
	}
	private void inittitle(){
		TextView title = (TextView)findViewById(R.id.title);
		title.setText("站点查询");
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
		listview = (ListView)findViewById(R.id.station_search_listview);
		zhoubian = (Button)findViewById(R.id.station_zhoubian);
		search = (Button)findViewById(R.id.station_search);
		station_name = (TextView)findViewById(R.id.station_search_input);
	}
	@Override
	protected void initData() {
		super.initData();
		adapter = new StationSearchAdapter(this);
		listview.setAdapter(adapter);
		// Started with no arguments; doInBackground never reads params.
		new StationAycTask(this).execute();
	}
	@Override
	protected void setListener() {
		super.setListener();
		zhoubian.setOnClickListener(this);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(StationSearchActivity.this,StationResultActivity.class);
				// The row's name is stripped of all whitespace before it is sent, so " Main  St\n"
				// arrives as "MainSt".
				intent.putExtra("station", replaceBlank(adapter.getItem(position).site_name));
				startActivity(intent);
			}
		});
		search.setOnClickListener(this);
		station_name.setOnClickListener(this);
	}
	
	/**
	 * Returns "" for null. The \s* alternative matches every run of whitespace anywhere in the
	 * string, along with empty matches that remove nothing, so inner spaces go as well as outer
	 * ones; the \t, \r and \n alternatives are already covered by \s.
	 */
	public String replaceBlank(String str) {
		String dest = "";
		if (str!=null) {
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.station_zhoubian:
			Intent intent = new Intent(this,StationZhoubianActivity.class);
			startActivity(intent);
			break;
		case R.id.station_search:
			Intent Lineintent = new Intent(this,StationResultActivity.class);
			// Sent untrimmed; StationResultActivity trims it only for the station query.
			Lineintent.putExtra("station", station_name.getText().toString());
			startActivity(Lineintent);
			break;
		// Tapping the input field opens StationListActivity instead of editing text on this
		// screen.
		case R.id.station_search_input:
			Intent StationListIntent = new Intent(this,StationListActivity.class);
			startActivity(StationListIntent);
			break;
		}
	}
	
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
				result = ItotemNetLib.getInstance(con).getStationRecommend();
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
			// The branch order matters: recode 0 with a message shows that message, and recode 1
			// loads the list. Everything else, meaning null, any other code, or recode 0 without a
			// message, shows the network-error toast.
			if(result != null && result.recode==0 && !TextUtils.isEmpty(result.msg)){
				ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT).show();
			}else if (result != null &&result.recode==1) {
				adapter.setData(result.list);
			}else{
				ToastAlone.makeText(con, "网络错误", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
