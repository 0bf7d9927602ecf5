/*
 * Lets the user pick a bus line by typing its name, and returns the choice to the activity that
 * started it. Every text change starts a new LineSearchAycTask with the current text and the
 * stored user_id, and a successful response replaces the LineSearchbunameAdapter list. Tapping a
 * row sets result code 100 with the chosen item under "line" and finishes. initData and
 * setListener use the views from initView, so that hook must run first.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.quadarix.zngj.adapter.LineSearchbunameAdapter;
import com.quadarix.zngj.bean.LineListBean;
import com.quadarix.zngj.core.BaseActivity;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.dalretra.plambus.R;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class LineSearchByNameActivity extends BaseActivity {
	ListView listview;
	EditText line_name;
	LineSearchbunameAdapter adapter;
	LineListBean result = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_line_by_name_layout);
	}
	
	@Override
	protected void initView() {
		super.initView();
		line_name = (EditText) findViewById(R.id.line_search_by_name_line_name);
		listview = (ListView) findViewById(R.id.line_search_by_name_listview);
	}
	@Override
	protected void initData() {
		super.initData();
		adapter = new LineSearchbunameAdapter(LineSearchByNameActivity.this);
		listview.setAdapter(adapter);
	}
	@Override
	protected void setListener() {
		super.setListener();
		line_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Earlier tasks are not cancelled, so responses from several keystrokes can arrive
				// in any order and the last one to finish decides which list is shown.
				LineSearchAycTask task = new LineSearchAycTask(LineSearchByNameActivity.this,false);
				// params[0] is the search text and params[1] the stored user_id, the order in
				// which doInBackground passes them to getlinelistforname.
				task.execute(line_name.getText().toString(),SharedPreferencesUtil.getinstance(LineSearchByNameActivity.this).getString("user_id"));
				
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
				Intent intent = new Intent();
				intent.setClass(LineSearchByNameActivity.this,AppointmentAddActivity.class);
				intent.putExtra("line", adapter.getItem(position));
				// The caller receives code 100 and reads the chosen line from the "line" extra of
				// this intent.
				setResult(100, intent);
				finish();
			}
		});
	}

	

	private class LineSearchAycTask extends ItotemAsyncTask<String, String, LineListBean>{
		private Context con;
		public LineSearchAycTask(Activity activity,boolean isshow) {
			super(activity);
			con = activity;
			// isshow is forwarded to setShow; the text watcher passes false on every keystroke.
			setShow(isshow);
		}
		@Override
		protected LineListBean doInBackground(String... params) {
			LineListBean result = null;
			try {
				result = ItotemNetLib.getInstance(con).getlinelistforname(params[0],params[1]);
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
		protected void onPostExecute(LineListBean result) {
			super.onPostExecute(result);
			// recode 1 updates the list, any other non-null result with a msg shows that msg, and
			// a null result or one with no msg shows "数据出错".
			if(result != null && result.recode == 1) {
				adapter.setData(result.list);
			}else if(result!=null && result.msg != null){
				ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT).show();
			}else {
				ToastAlone.makeText(con, "数据出错", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
