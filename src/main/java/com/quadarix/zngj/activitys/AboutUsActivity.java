/*
 * Loads the about page from the app's assets into the announcement WebView screen, then overwrites
 * the title that screen sets.
 */
package com.quadarix.zngj.activitys;

import android.os.Bundle;
import android.widget.TextView;

import com.dalretra.plambus.R;

/**
 * 关于我们：在公告详情的WebView里显示assets里的关于页面
 */
public class AboutUsActivity extends BusInfoDetailActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", "file:///android_asset/about_us.html");
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title)).setText("关于我们");
	}
}
