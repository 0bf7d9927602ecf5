/*
 * Shows the service hotline and, when it is tapped, opens the dialer with that number. The number
 * is the view's text. BaseActivity calls initView, which finds the view, and then setListener,
 * which gives it a listener, in that order after onCreate sets the layout.
 */
package com.quadarix.zngj.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadarix.zngj.core.BaseActivity;
import com.dalretra.plambus.R;

/**
 * 客服咨询：显示服务热线，点击后用系统拨号界面拨打。
 * The number is the text of R.id.call in call_layout.
 */
public class CallActivity extends BaseActivity {
	TextView call;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_layout);
		inittitle();
	}

	private void inittitle() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("客服咨询");
		Button right = (Button) findViewById(com.iss.R.id.right);
		right.setVisibility(View.INVISIBLE);
		Button back = (Button) findViewById(com.iss.R.id.left);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
		call = (TextView) findViewById(R.id.call);
	}

	@Override
	protected void setListener() {
		super.setListener();
		call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the dialer, and the user still places the call. The
				// text is put after "tel:" unchanged, so it must already be a dialable number.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call.getText().toString()));
				startActivity(intent);
			}
		});
	}
}
