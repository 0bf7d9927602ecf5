/*
 * Lists the lines the user has saved, fetched for the user_id stored in SharedPreferences, and
 * switches between the list and an empty panel. The adapter gets this activity's handler, and a
 * DELETE_COLLECTION message naming an item position starts a delete request. When the delete
 * returns no error message, the whole list is fetched again instead of being edited locally. The
 * title's right button, the add button and the empty panel each open LineSearchActivity.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.quadarix.zngj.adapter.CollectionAdapter;
import com.quadarix.zngj.bean.CollectionListBean;
import com.quadarix.zngj.bean.Result;
import com.quadarix.zngj.core.BaseActivity;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.dalretra.plambus.R;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class CollectionActivity extends BaseActivity {
	CollectionAdapter adapter;
	LinearLayout empty;
	ListView listview;
	Button add;
	/**
	 * Message code the handler treats as a delete request; it ignores any other code.
	 */
	private final int DELETE_COLLECTION = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before inittitle, which looks up title views in this layout.
		setContentView(R.layout.collection_layout);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		inittitle();
	
	}

	private void inittitle() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("我的收藏");
		Button right = (Button) findViewById(com.iss.R.id.right);
		right.setText("添加");
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CollectionActivity.this,
						LineSearchActivity.class);
				startActivity(intent);
			}
		});
		Button left = (Button) findViewById(com.iss.R.id.left);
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
		empty = (LinearLayout) findViewById(R.id.collection_empty);
		listview = (ListView) findViewById(R.id.collection_listview);
		add = (Button) findViewById(R.id.collection_add);
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CollectionActivity.this,
						LineSearchActivity.class);
				startActivity(intent);
				
			}
		});
		empty.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CollectionActivity.this,
						LineSearchActivity.class);
				startActivity(intent);
				
			}
		});
	
	}

	@Override
	protected void initData() {
		super.initData();
		// The list stays hidden until a non-empty result arrives.
		listview.setVisibility(View.GONE);
		adapter = new CollectionAdapter(this);
		// Lets the adapter send DELETE_COLLECTION messages back to the handler below.
		adapter.setHandler(handler);
		listview.setAdapter(adapter);
		new CollectionAycTask(this).execute(new String[] { SharedPreferencesUtil
				.getinstance(CollectionActivity.this).getString("user_id") });
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 is read as an adapter position, so that item must still be in the adapter when
			// the message is handled.
			int position = msg.arg1;
			switch (msg.what) {
			case DELETE_COLLECTION:
				// Sends the user id and the line_id of the item at that position.
				new DeleteConectionAycTask(CollectionActivity.this).execute(
						new String[] { SharedPreferencesUtil.getinstance(
								CollectionActivity.this).getString("user_id"),
								adapter.getItem(position).line_id });
				break;
			default:
				break;
			}
		}
	};

	/** 
	 * <p>收藏线路查询</p>
	 */ 
	private class CollectionAycTask extends
	ItotemAsyncTask<String, String, CollectionListBean> {
private Context con;
public CollectionAycTask(Activity activity) {
	super(activity);
	con = activity;

}

@Override
protected CollectionListBean doInBackground(String... params) {
	CollectionListBean result = null;
	try {
		result = ItotemNetLib.getInstance(con).getcollectListByUser(
				params[0]);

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
protected void onPostExecute(CollectionListBean result) {
	super.onPostExecute(result);
	// recode 0 with a message is a server-reported error, and the empty panel is shown.
	if (result != null && result.recode == 0
			&& !TextUtils.isEmpty(result.msg)) {
		// 提示错误消息
		ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT).show();
		
		listview.setVisibility(View.GONE);
		empty.setVisibility(View.VISIBLE);

	} else if (result != null && result.recode == 1) {
		// recode 1 with a null or empty list is handled the same as having no collections.
		if (result.list != null && result.list.size() > 0) {
			adapter.setData(result.list);
			listview.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
		} else {
			listview.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);

		}
	} else {
		// Any other outcome, including a null result after a caught exception, shows this fixed
		// message, and errorStr is not used here.
		ToastAlone.makeText(con, "网络错误", Toast.LENGTH_SHORT).show();
	}
}
}
	
	/** 
	 * <p>删除收藏</p>
	 */ 
	private class DeleteConectionAycTask extends
	ItotemAsyncTask<String, String, Result> {
private Context con;
public DeleteConectionAycTask(Activity activity) {
	super(activity);
	con = activity;
	// Unlike the list query, this task calls setShow(false) on its base task.
	setShow(false);

}

@Override
protected Result doInBackground(String... params) {
	Result result = null;
	try {
		result = ItotemNetLib.getInstance(con).deleteLineCollect(
				params[0], params[1]);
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
protected void onPostExecute(Result result) {
	super.onPostExecute(result);
	// Only an error recode with text stops here; success, a null result or a blank message all
	// lead to a reload.
	if (result != null && result.recode == 0 && !TextUtils.isEmpty(result.msg)) {
		// 提示错误消息
		ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT).show();
	} else {

		// The deleted line leaves the screen only through this reload, because the adapter is
		// changed only by setData.
		new CollectionAycTask(CollectionActivity.this).execute(new String[] { SharedPreferencesUtil
				.getinstance(CollectionActivity.this).getString("user_id") });

	}
}
}
	

}
