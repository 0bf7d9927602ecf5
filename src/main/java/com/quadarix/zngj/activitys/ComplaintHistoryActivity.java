/*
 * Shows the complaint history as a list backed by ComplaintHistoryAdapter, under a title bar whose
 * back button closes the screen. initView looks up the ListView and initData attaches the adapter
 * to it, so initView must run first or listview is still null.
 */
package com.quadarix.zngj.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quadarix.zngj.adapter.ComplaintHistoryAdapter;
import com.quadarix.zngj.core.BaseActivity;
import com.dalretra.plambus.R;

public class ComplaintHistoryActivity extends BaseActivity {
	ListView listview;
	ComplaintHistoryAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint_history_layout);
		inittitle();
	}
	private void inittitle() {
		TextView title = ((TextView) findViewById(R.id.title));
		title.setText("投诉反馈历史");
		Button right_button = ((Button) findViewById(com.iss.R.id.right));
		// The right title button is hidden and gets no listener on this screen.
		right_button.setVisibility(View.INVISIBLE);
		Button back = (Button) findViewById(com.iss.R.id.left);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}
	@Override
	protected void initView() {
		super.initView();
		listview=(ListView) findViewById(R.id.complaint_history_listview);
	}
	@Override
	protected void initData() {
		super.initData();
		adapter=new ComplaintHistoryAdapter(ComplaintHistoryActivity.this);
		listview.setAdapter(adapter);
	}
	@Override
	protected void setListener() {
		super.setListener();
	}
}
