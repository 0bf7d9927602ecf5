/*
 * Shows a fixed screen from liuliang_layout titled 流量加油包, opened from the image on
 * HeshenghuoActivity; its only behaviour is the back button, which finishes it.
 */
package com.quadarix.zngj.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quadarix.zngj.core.BaseActivity;
import com.dalretra.plambus.R;

public class LiuliangActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liuliang_layout);
		initTitle();
	}
	private void initTitle() {
		TextView title_view = (TextView) findViewById(R.id.title);
		title_view.setText("流量加油包");

		// The button id comes from the com.iss resource package.
		Button btn = (Button) findViewById(com.iss.R.id.left);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LiuliangActivity.this.finish();
			}
			
		});
	}
}
