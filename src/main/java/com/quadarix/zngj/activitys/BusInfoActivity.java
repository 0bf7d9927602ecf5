/*
 * Shows a paged list of transport notices in a pull-to-refresh view, ten items per page. onCreate
 * builds the adapter and starts a first load. Pulling down reloads page one and replaces the list,
 * while pulling up requests the page held in currentAriticlePage and appends it. Every load runs
 * through BusInfoAycTask, whose onPostExecute updates the shared page counter and the adapter, so
 * the counter names the page the next pull-up will fetch.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.pulltorefresh.PullToRefreshBase;
import com.iss.view.pulltorefresh.PullToRefreshWaterView;
import com.quadarix.zngj.adapter.BusGGInfoAdapter;
import com.quadarix.zngj.bean.BusinfoListBean;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;
import com.quadarix.zngj.utils.PublicUtils;
import com.quadarix.zngj.utils.DalretraLogUtil;
import com.dalretra.plambus.R;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class BusInfoActivity extends Activity{

	PullToRefreshWaterView listview;
	BusGGInfoAdapter adapter;
	private BusInfoAycTask busInfoAycTask;
	/**
	 * Page the next pull-up requests; it starts at 1 and each reload result resets it to 1 or 2.
	 */
	private int currentAriticlePage = 1;
	/**
	 * Count of items loaded up to and including the page just received, used to tell a full page
	 * from a short one.
	 */
	private int current = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bus_info_layout);
		  // With a url extra the detail screen opens on top, but this list is still built
		  // underneath it.
		  if (getIntent().getStringExtra("url") != null) {
				Intent intent = new Intent(BusInfoActivity.this, BusInfoDetailActivity.class);
				intent.putExtra("url", getIntent().getStringExtra("url"));
				startActivity(intent);
				
			}
		inittitle();
		initView();
		initData();
		setListener();
		DalretraLogUtil.writeLogToServer(this, "", "144");

	}

	private void inittitle() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("交通公告");
		Button right = (Button) findViewById(com.iss.R.id.right);
		right.setVisibility(View.INVISIBLE);
		Button left = (Button) findViewById(com.iss.R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					finish();
			}
		});
	}

	protected void initView() {
		listview = (PullToRefreshWaterView) findViewById(R.id.bus_info_listview);
	}

	protected void initData() {
		adapter = new BusGGInfoAdapter(BusInfoActivity.this);
		listview.setAdapter(adapter);
		// The first load clears the adapter like a pull-down and passes true for isshow, where the
		// pull handlers pass false.
		busInfoAycTask = new BusInfoAycTask(this, true,false,true);
		busInfoAycTask.execute(new String[]{"10000000000", String.valueOf(1),
				"10"});
	}

	protected void setListener() {
		
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2(){

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				busInfoAycTask = new BusInfoAycTask(BusInfoActivity.this, true,false,false);
				busInfoAycTask.execute(new String[]{"10000000000", String.valueOf(1),
						"10"});			
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Passing false for isNeedClearData makes onPostExecute treat the result as a
				// load-more and append it.
				busInfoAycTask = new BusInfoAycTask(BusInfoActivity.this, false,false,false);		
				busInfoAycTask.execute(new String[] { "10000000000",
						String.valueOf(currentAriticlePage), "10" });
				
			}
	
		});
		
	}
	
	/** 
	 * 分页加载交通公告列表
	 */
	private class BusInfoAycTask extends
			ItotemAsyncTask<String, Long, BusinfoListBean> {
		private boolean isNeedClearData = false;
		private boolean isNeedClearLocalData = false;
        
		
		/**
		 * 是否清空原来数据
		 */
		public BusInfoAycTask(Activity context, boolean isNeedClearData,
				boolean isNeedClearLocalData,boolean isshow) {
			// Cancelling the task's dialog also stops the pull indicator, so the list does not
			// stay in its refreshing state.
			super(context,new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					listview.onRefreshComplete();
				}
			},true, true, isshow, "数据加载");
			this.isNeedClearData = isNeedClearData;
			this.isNeedClearLocalData = isNeedClearLocalData;
			
		}

		@Override
		protected BusinfoListBean doInBackground(String... params) {
			// Stays null on any failure, and errorStr then holds the matching message resource for
			// onPostExecute.
			BusinfoListBean result = null;
			try {
				if (!isCancelled()) {
					result = ItotemNetLib.getInstance(
							BusInfoActivity.this).getBusInfo(params[0],
							params[1], params[2]);
				}
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(
						R.string.exception_network);

			} catch (TimeoutException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(
						R.string.exception_timeout);

			} catch (JSONException e) {
				errorStr = taskContext.getResources().getString(
						R.string.exception_json);
			} catch (Exception e) {
				errorStr = taskContext.getResources().getString(
						R.string.exception_general);
			}
			return result;
		}

		/**
		 * 最后回调的参数就是AsyncTask执行的doInBackground的最后返回值
		 */
		@Override
		protected void onPostExecute(BusinfoListBean result) {
			super.onPostExecute(result);
			// Stops the refresh indicator whether or not the load succeeded.
			listview.onRefreshComplete();
			if (result != null) {
				if (result.list != null) {
					// For example, page 3 returning 4 items gives current = 2*10+4 = 24.
					if (currentAriticlePage == 1) {
						current =result.list.size();
					} else {
						current =(currentAriticlePage - 1) * 10+ result.list.size();
					}
					// After a reload, a short first page leaves the next pull-up to re-request
					// page 1, and a full page moves it on to page 2.
					if (isNeedClearData) {// 是下拉刷新
						if (result.list.size() < 10) {
							currentAriticlePage = 1;
						} else {
							currentAriticlePage=2;
						}
						adapter.addItem(result.list, isNeedClearData);
						
					} else {// 是上拉加载更多
						// A short page is requested again on later pull-ups, so the rows it added
						// last time, from index (page-1)*10 to the end, are removed before
						// appending. For example, page 2 with 4 items gives 14 < 20, so rows from
						// 10 on are dropped and the page stays 2. A full page (20) advances the
						// counter to 3.
						if (current < currentAriticlePage* 10) {
							if(currentAriticlePage==1)
							{
								adapter.removeItem(0, adapter.getCount()-1);
							}
							else
							{		
								adapter.removeItem((currentAriticlePage - 1) * 10,adapter.getCount()-1);
							}						
						} else {
							currentAriticlePage = currentAriticlePage + 1;
						}
						adapter.addItem(result.list, false);
					}
				}

			} else {
				// With a null result, a missing network connection is reported in place of the
				// stored error text.
				boolean isnet = PublicUtils.isNetworkAvailable(taskContext);
				if (!isnet) {
					Toast.makeText(BusInfoActivity.this, "当前网络不可用，请链接网络！", Toast.LENGTH_SHORT).show();
				} else if (!TextUtils.isEmpty(errorStr)) {
					Toast.makeText(BusInfoActivity.this, errorStr, Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

}
