/*
 * Lists recommended bus lines and lets the user search for a line by name. Because the class
 * extends Activity directly, onCreate itself calls inittitle, initView, initData and setListener
 * in that order, and the later steps depend on the views found in initView. initData starts
 * LineSearchAycTask, which fetches recommendations for the stored user and hands the list to
 * LineSearchAdapter. Typing a name and tapping search opens StationResultActivity, and tapping a
 * row opens BusLineDetailActivity for that line.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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

public class LineSearchActivity extends Activity {
	ListView listview;
	LineSearchAdapter adapter;
	Button search;
	EditText line_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.line_search_layout);
		// Keeps the keyboard hidden when the screen opens, even though line_search_edit is on it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		inittitle();
		initView();
		initData();
		setListener();
	}
	private void inittitle() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("线路查询");
		Button btn = (Button) findViewById(com.iss.R.id.right);
		// INVISIBLE hides the right title button but keeps its space in the title layout.
		btn.setVisibility(View.INVISIBLE);
		Button back = (Button) findViewById(com.iss.R.id.left);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LineSearchActivity.this.finish();				
			}
		});
	}
	protected void initView() {
		listview = (ListView) findViewById(R.id.line_search_listview);
		search = (Button) findViewById(R.id.line_search);
		line_name = (EditText) findViewById(R.id.line_search_edit);
	}
	protected void initData() {
		adapter = new LineSearchAdapter(LineSearchActivity.this);
		listview.setAdapter(adapter);
		// Runs with no params, because doInBackground reads the user id itself.
		LineSearchAycTask task = new LineSearchAycTask(LineSearchActivity.this);
		task.execute();
	}
	protected void setListener() {
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only non-empty text starts a search; an empty field shows a toast and the user
				// stays on this screen.
				if(line_name.getText().toString() != null && line_name.getText().toString().length() >0) {
					Intent intent = new Intent(LineSearchActivity.this,StationResultActivity.class);
					intent.putExtra("line", line_name.getText().toString());
					startActivity(intent);
				}else {
					Toast.makeText(LineSearchActivity.this, "路线名不能为空", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(LineSearchActivity.this,BusLineDetailActivity.class);
				// The row position indexes adapter.getalldata(), so the clicked row maps to the
				// element the adapter holds at that index.
				intent.putExtra("line", adapter.getalldata().get(position));
				startActivity(intent);
				
			}
		});
	}
	private class LineSearchAycTask extends ItotemAsyncTask<String, String, LineListBean>{
		private Context con;
		public LineSearchAycTask(Activity activity) {
			super(activity);
			con = activity;
		}
		@Override
		protected LineListBean doInBackground(String... arg0) {
			LineListBean result = null;
			try {
				String user_id = "";
				// When no user_id is stored, user_id keeps its initial empty string, so
				// getLineRecommend never receives null.
				if(SharedPreferencesUtil.getinstance(con).getString("user_id")!=null)
				user_id = SharedPreferencesUtil.getinstance(con).getString("user_id");
				result = ItotemNetLib.getInstance(con).getLineRecommend(user_id);
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(R.string.exception_network);
			} catch (TimeoutException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(R.string.exception_timeout);
			} catch (Exception e) {
				// Any other exception is caught without printing, so result stays null and
				// onPostExecute shows the network error toast.
				errorStr = taskContext.getResources().getString(R.string.exception_general);
			}
			return result;
		}
		@Override
		protected void onPostExecute(LineListBean result) {
			super.onPostExecute(result);
			// Outcomes by recode: 0 with a message shows that message, and 1 replaces the adapter
			// data with result.list. Everything else shows a generic network error, including a
			// null result and a recode of 0 with an empty message.
			if(result != null && result.recode == 0&&!TextUtils.isEmpty(result.msg)) {
				ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT).show();
			}else if(result != null && result.recode == 1) {
				adapter.setData(result.list);
			}else {
				ToastAlone.makeText(con, "网络错误", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
