/*
 * Shows the bus lines chosen for wait reminders, loaded in the background into a
 * LineSearchAdapter. onCreate sets up the title, views, data and listeners in that order. initData
 * starts LineRecommendAycTask, whose onPostExecute fills the adapter or shows a toast. Tapping a
 * row or the add area opens another screen. onResume jumps straight to the line detail screen
 * whenever a line_id is stored.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.quadarix.zngj.adapter.LineSearchAdapter;
import com.quadarix.zngj.bean.LineListBean;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.dalretra.plambus.R;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class WaitBusRemindActivity extends Activity {

	ListView listview;
	RelativeLayout add;
	LineSearchAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_bus_layout);
		// The order matters: initView must run first, because initData and setListener use
		// listview and add.
		inittitle();
		initView();
		initData();
		setListener();
	}
	private void inittitle() {
		TextView title = (TextView) this.findViewById(R.id.title);
		title.setText("等车提醒");
		Button right = (Button) this.findViewById(com.iss.R.id.right);
		right.setVisibility(View.INVISIBLE);
		Button left = (Button) this.findViewById(com.iss.R.id.left);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	protected void initView() {
		listview = (ListView)this.findViewById(R.id.wait_bus_listview);
		add = (RelativeLayout)this.findViewById(R.id.wait_bus_add);
	}
	protected void initData() {
		adapter = new LineSearchAdapter(this);
		listview.setAdapter(adapter);
		// The result reaches the list only through adapter.setData in onPostExecute, so the list
		// stays empty until the request finishes.
		new LineRecommendAycTask(this).execute();
	}
	protected void setListener(){
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WaitBusRemindActivity.this, LineSearchActivity.class);  
				startActivity(intent); 
			}
		});
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(WaitBusRemindActivity.this, BusLineDetailActivity.class);  
				// The adapter item at the tapped position is sent whole, so it must be something
				// Intent.putExtra accepts.
				intent.putExtra("line", adapter.getItem(position)); 
				intent.putExtra("from", "wait");
				startActivity(intent); 
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferencesUtil shu = SharedPreferencesUtil.getinstance(this);
		// This runs after onCreate and again on each return to this screen. A null or empty stored
		// line_id keeps the list. Any other value opens the detail screen and finishes this one,
		// so going back does not return here.
		if(shu.getString("line_id")!=null && shu.getString("line_id").length()>0){
			Intent intent = new Intent(this, BusLineDetailActivity.class);  
			intent.putExtra("line_id", shu.getString("line_id")); 
			intent.putExtra("from", "wait");
			startActivity(intent); 
			this.finish();
		}
	}
	private class LineRecommendAycTask extends
	ItotemAsyncTask<String, String, LineListBean> {

		private Context con;

		public LineRecommendAycTask(Activity activity) {
			super(activity);
			con = activity;
		}

		@Override
		protected LineListBean doInBackground(String... params) {
			LineListBean result = null;
			try {
				// With no stored user_id the request still goes out, using an empty id.
				String userid ="";
				if (SharedPreferencesUtil.getinstance(con).getString("user_id")!=null) {
					userid = SharedPreferencesUtil.getinstance(con).getString("user_id");
				}
				result = ItotemNetLib.getInstance(con).getLineRecommend(userid);
			} catch (IOException e) {
				// Every failure leaves result null, so onPostExecute shows the fixed network error
				// toast. errorStr holds a message chosen by the kind of failure, and the general
				// case prints no stack trace.
				e.printStackTrace();
				this.errorStr = this.taskContext.getResources().getString(
						R.string.exception_network);
			} catch (TimeoutException e) {
				e.printStackTrace();
				this.errorStr = this.taskContext.getResources().getString(
						R.string.exception_timeout);
			} catch (Exception e) {
				this.errorStr = this.taskContext.getResources().getString(
						R.string.exception_general);
			}

			return result;
		}

		@Override
		protected void onPostExecute(LineListBean result) {
			super.onPostExecute(result);
			// Three cases. recode 0 with a message shows that message. recode 1 loads result.list.
			// Anything else shows the fixed toast: a null result, recode 0 with an empty msg, or
			// any other code.
			if (result!=null && result.recode == 0 && !TextUtils.isEmpty(result.msg)) {
				ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT).show();
			} else if (result!=null && result.recode == 1) {
				adapter.setData(result.list);
			} else {
				ToastAlone.makeText(con, "网络错误", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
