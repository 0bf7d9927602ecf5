/*
 * Shows the web page named by the intent extra "url" in a WebView, under a title bar whose back
 * button closes the screen. onCreate sets the layout and title. After onCreate returns,
 * BaseActivity calls initView to find the WebView and then initData to load the page.
 */
package com.quadarix.zngj.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.quadarix.zngj.core.BaseActivity;
import com.dalretra.plambus.R;

/**
 * 公告详情：在WebView里打开extra "url"给出的页面
 */
public class BusInfoDetailActivity extends BaseActivity {
	WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_webview_layout);
		inittitle();
	}

	private void inittitle() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("公告详情");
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
		webview = (WebView) findViewById(R.id.about_us_webview);
	}

	@Override
	protected void initData() {
		super.initData();
		webview.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接也在本页打开
		webview.setWebViewClient(new WebViewClient());
		// The extra is read here, after onCreate has returned, so a subclass can still set it
		// during its own onCreate, as AboutUsActivity does.
		webview.loadUrl(getIntent().getStringExtra("url"));
	}
}
