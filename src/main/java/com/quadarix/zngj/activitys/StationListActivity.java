/*
 * Searches stations by name as the user types and opens a results screen for the tapped one. Each
 * text change starts a StationAycTask with the current text. The task fetches a StationListBean
 * through ItotemNetLib in doInBackground. On recode 1 it hands the list to the StationAdapter that
 * backs the ListView. A tap reads that adapter item's site_name and passes it to
 * StationResultActivity as the station extra.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.quadarix.zngj.adapter.StationAdapter;
import com.quadarix.zngj.bean.StationListBean;
import com.quadarix.zngj.core.BaseActivity;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;
import com.dalretra.plambus.R;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class StationListActivity extends BaseActivity{
	ListView listview;
	EditText et;
	StationAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.station_list_layout);
		// Keeps the soft keyboard hidden when the screen opens, even though the layout contains
		// the search field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		inittitle();
	}

	private void inittitle() {
		Button back = (Button) findViewById(com.iss.R.id.left);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("站点查询");
		
	}
	
	@Override
	protected void initView() {
		super.initView();
		et = (EditText) findViewById(R.id.station_list_et);
		listview = (ListView) findViewById(R.id.station_list_listview);
	}
	
	@Override
	protected void initData() {
		super.initData();
		adapter = new StationAdapter(this);
		listview.setAdapter(adapter);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A new task starts on every change, deletions included, each sending the full
				// current text rather than just the change.
				new StationAycTask(StationListActivity.this).execute(et.getText().toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(StationListActivity.this, StationResultActivity.class);
				// Only the item's site_name is passed on; the results screen gets nothing else
				// about the station.
				intent.putExtra("station", adapter.getItem(position).site_name);
				startActivity(intent);
			}
		});
	}
	
	private class StationAycTask extends ItotemAsyncTask<String, String, StationListBean>{
		private Context con;
		public StationAycTask(Activity context) {
			super(context);
			con = context;
		}

		@Override
		protected StationListBean doInBackground(String... params) {
    		// Stays null on any exception, with errorStr set to a message chosen by failure type,
    		// so onPostExecute takes its fallback branch.
    		StationListBean result = null;
			try {
				result = ItotemNetLib.getInstance(con).getStationbuName(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
				errorStr =  taskContext.getResources().getString(R.string.exception_network);
	        }catch (TimeoutException e) {
	            e.printStackTrace();
	            errorStr =  taskContext.getResources().getString(R.string.exception_timeout);
	            
	        }catch (Exception e) {
	        	errorStr =  taskContext.getResources().getString(R.string.exception_general);
	        }
			return result;
		}
		@Override
		protected void onPostExecute(StationListBean result) {
			super.onPostExecute(result);
			// recode 0 with a message shows the server's text; recode 1 replaces the list;
			// anything else, a null result included, shows a generic network error and leaves the
			// current list in place.
			if (result != null && result.recode == 0
					&& !TextUtils.isEmpty(result.msg)){
				ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT).show();
			}else if (result != null && result.recode == 1){ 
				adapter.setData(result.list);
			}else{
				ToastAlone.makeText(con, "网络错误", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
