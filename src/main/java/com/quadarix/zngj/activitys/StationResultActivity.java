/*
 * Shows the bus lines found for a line name or a station name passed in the launching Intent, and
 * lets the user add a line to or remove it from their collection. initData starts one query for
 * each of the "line" and "station" extras present, and each query fills the shared adapter. The
 * adapter reports collect taps through handler. The handler starts an add or delete task, and when
 * that task returns a usable result it re-runs the same queries so each row shows its new collect
 * state.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.quadarix.zngj.adapter.StationResultAdapter;
import com.quadarix.zngj.bean.LineListBean;
import com.quadarix.zngj.bean.Result;
import com.quadarix.zngj.core.BaseActivity;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.dalretra.plambus.R;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class StationResultActivity extends BaseActivity{
	
	/**
	 * Assigned in initView; initData and setListener both dereference it, so initView must run
	 * before them.
	 */
	ListView listview;
	StationResultAdapter adapter;
	/**
	 * Message.what codes that handler accepts from the adapter: 3 adds the tapped line to the
	 * user's collection and 4 removes it, with arg1 carrying the adapter position.
	 */
	private final int ITEM_SHOUCANG = 3;
	private final int ITEM_QUXIAO_SHOUCANG = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_result_layout);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		inittitle();
	}
	private void inittitle(){
		TextView title = (TextView)findViewById(R.id.title);
		title.setText("线路查询");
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
		listview = (ListView)findViewById(R.id.station_result_listview);
	}
	@Override
	protected void initData() {
		super.initData();
		adapter =  new StationResultAdapter(this);
		listview.setAdapter(adapter);
		adapter.setHandler(handler);
		// The two checks are independent: if the Intent carries both "line" and "station", two
		// queries run and whichever finishes last decides the list contents. The user_id stored in
		// SharedPreferencesUtil goes in as the second parameter.
		if(getIntent()!=null && getIntent().getStringExtra("line")!=null){
			new StationResultAycTask(this, 1).execute(getIntent().getStringExtra("line"),SharedPreferencesUtil.getinstance(this).getString("user_id"));
		}
		if(getIntent()!=null && getIntent().getStringExtra("station")!=null){
			new StationResultAycTask(this, 2).execute(getIntent().getStringExtra("station"),SharedPreferencesUtil.getinstance(this).getString("user_id"));
		}
	}
	@Override
	protected void setListener() {
		super.setListener();
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(StationResultActivity.this,BusLineDetailActivity.class);
				// position indexes getalldata() directly because the list has no header rows.
				intent.putExtra("line",adapter.getalldata().get(position));
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Created with no Looper argument, so it handles messages on the thread that built the
	 * activity. Messages whose what is neither code are ignored, and the position in arg1 must
	 * still be valid in the adapter when the message is handled.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int position = msg.arg1;
			switch(msg.what){
			case ITEM_SHOUCANG:
				new ConectionAycTask(StationResultActivity.this).execute(SharedPreferencesUtil.getinstance(StationResultActivity.this).getString("user_id"),adapter.getItem(position).id);
				break;
			case ITEM_QUXIAO_SHOUCANG:				
				new DeleteConectionAycTask(StationResultActivity.this).execute(SharedPreferencesUtil.getinstance(StationResultActivity.this).getString("user_id"),adapter.getItem(position).id);
				break;
			}
		}
	};
	
	/**
	 * type selects the query: 1 looks lines up by name, 2 by station name with both arguments
	 * trimmed, and any other value leaves the result null. params[0] is the search text and
	 * params[1] is the user id.
	 */
	private class StationResultAycTask extends ItotemAsyncTask<String, String, LineListBean> {

		private Context con;
		int type;

		public StationResultAycTask(Activity activity,int type) {
			super(activity);
			this.con = activity;
			this.type=type;
		}
		@Override
		protected LineListBean doInBackground(String... params) {
			// Stays null when any exception is caught, and onPostExecute then shows its fixed
			// error toast; errorStr is set to the resource message that matches the exception
			// type.
			LineListBean result = null;
			try {
				if(type == 1 )
				     result = ItotemNetLib.getInstance(con).getlinelistforname(params[0],params[1]);
				else if(type == 2)
					result = ItotemNetLib.getInstance(con).getlineListBySiteName(params[0].trim(),params[1].trim());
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
		protected void onPostExecute(LineListBean result) {
			super.onPostExecute(result);
			// Only recode 1 loads the list. Any other code shows the server msg if there is one,
			// and a null result or a missing msg falls through to the fixed data-error toast.
			if (result != null && result.recode == 1) {
				adapter.setData(result.list);
			}else if (result != null &&result.msg != null) {
				ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT).show();
			}else{
				ToastAlone.makeText(con, "数据出错", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Removes a line from the collection. params are the user id, then the line id, in the order
	 * the handler passes them.
	 */
	private class DeleteConectionAycTask extends ItotemAsyncTask<String, String, Result> {
		private Context con;
		
		public DeleteConectionAycTask(Activity activity) {
			super(activity);
			this.con = activity;
			this.setShow(false);
		}
		@Override
		protected Result doInBackground(String... params) {
			Result result = null;
			try {
				result = ItotemNetLib.getInstance(con).deleteLineCollect(params[0],params[1]);
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(R.string.exception_network);
			} catch (TimeoutException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(R.string.exception_timeout);
			} catch (Exception e) {
				errorStr = taskContext.getResources().getString(R.string.exception_general);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			// A null result does nothing. Only recode 0 with a non-empty msg is reported as a
			// failure. Every other result, including recode 0 with an empty msg, reloads the list
			// from the Intent's extras so the collect state on each row is refreshed.
			if(result != null){
				if(result.recode == 0 && !TextUtils.isEmpty(result.msg)){
					ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT).show();
				}else{
					
					if(getIntent()!=null && getIntent().getStringExtra("line")!=null){
						new StationResultAycTask(StationResultActivity.this, 1).execute(getIntent().getStringExtra("line"),SharedPreferencesUtil.getinstance(StationResultActivity.this).getString("user_id"));
					}
					if(getIntent()!=null && getIntent().getStringExtra("station")!=null){
						new StationResultAycTask(StationResultActivity.this, 2).execute(getIntent().getStringExtra("station"),SharedPreferencesUtil.getinstance(StationResultActivity.this).getString("user_id"));
					}
					
				}
			}
		}
	}
	/**
	 * Adds a line to the collection through addLineCollect, with the same parameter order as
	 * DeleteConectionAycTask; its result handling and reload are identical.
	 */
	private class ConectionAycTask extends ItotemAsyncTask<String, String, Result> {
		private Context con;
		
		public ConectionAycTask(Activity activity) {
			super(activity);
			this.con = activity;
			this.setShow(false);
		}
		@Override
		protected Result doInBackground(String... params) {
			Result result = null;
			try {
				result = ItotemNetLib.getInstance(con).addLineCollect(params[0],params[1]);
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(R.string.exception_network);
			} catch (TimeoutException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(R.string.exception_timeout);
			} catch (Exception e) {
				errorStr = taskContext.getResources().getString(R.string.exception_general);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			if(result != null){
				if(result.recode == 0 && !TextUtils.isEmpty(result.msg)){
					ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT).show();
				}else{
					
					if(getIntent()!=null && getIntent().getStringExtra("line")!=null){
						new StationResultAycTask(StationResultActivity.this, 1).execute(getIntent().getStringExtra("line"),SharedPreferencesUtil.getinstance(StationResultActivity.this).getString("user_id"));
					}
					if(getIntent()!=null && getIntent().getStringExtra("station")!=null){
						new StationResultAycTask(StationResultActivity.this, 2).execute(getIntent().getStringExtra("station"),SharedPreferencesUtil.getinstance(StationResultActivity.this).getString("user_id"));
					}
					
				}
			}
		}
	}
	
}
