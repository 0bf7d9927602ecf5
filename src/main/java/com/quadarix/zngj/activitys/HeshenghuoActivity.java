/*
 * Shows a screen whose back button closes it and whose image opens LiuliangActivity, with a
 * FocusGallery strip sized from the display width. onCreate sets the layout and title, while the
 * BaseActivity hooks initView, initData and setListener look up the views, build the AreaAAdapter2
 * and attach the image click. initData and setListener use fields that initView assigns, so they
 * must run after it. GetImgAycTask wraps ItotemNetLib.getFirstImage and turns each kind of failure
 * into a resource message in errorStr.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.zngj.adapter.AreaAAdapter2;
import com.quadarix.zngj.bean.BusinfoListBean;
import com.quadarix.zngj.core.BaseActivity;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;
import com.quadarix.zngj.view.FocusGallery;
import com.dalretra.plambus.R;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class HeshenghuoActivity extends BaseActivity {
	private FocusGallery focusGallery;
	
	AreaAAdapter2 galeryAdapter;
	RelativeLayout gallery_layout;
	ImageView img;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heshenghuo_layout);
		initTitle();

	}
	
	private void initTitle() {
		TextView title_view = (TextView) findViewById(R.id.title);
		title_view.setText("和生活");

		// The back button id comes from the com.iss resource package, not the app's own R.
		Button btn = (Button) findViewById(com.iss.R.id.left);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
	}
	@Override
	protected void initView() {
		super.initView();
		gallery_layout = (RelativeLayout)findViewById(R.id.gallery_layout);
		focusGallery = (FocusGallery)findViewById(R.id.focus_gallery);
		
		img = (ImageView)findViewById(R.id.heshenghuo_image);
		
		
	}
	@Override
	protected void initData() {
		super.initData();
		// The adapter receives the full display width, the same value initData uses to size the
		// strip below.
		galeryAdapter = new AreaAAdapter2(this,getXGalleryWidth());
		focusGallery.setAdapter(galeryAdapter);
		
		WindowManager wm = getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// The cast needs gallery_layout's parent to be a LinearLayout; any other parent type would
		// throw ClassCastException here.
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) gallery_layout.getLayoutParams();
		// Height keeps an 18:5 ratio to width: a 1080-pixel display gives 1080/18.0*5 = 300
		// pixels, truncated to int.
		layout.height = (int) (width/18.0 * 5);
		layout.width = width ;
		gallery_layout.setLayoutParams(layout);
	}
	private int getXGalleryWidth() {
		WindowManager wm = getWindowManager();
		return wm.getDefaultDisplay().getWidth();
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HeshenghuoActivity.this,LiuliangActivity.class);
				startActivity(intent);
			}
		});
	}
	
	
	private class GetImgAycTask extends ItotemAsyncTask<String, String, BusinfoListBean>{
		private Context con;
		public GetImgAycTask(Activity activity) {
			super(activity);
			con = activity;
			setShow(false);
		}

		@Override
		protected BusinfoListBean doInBackground(String... params) {
			BusinfoListBean result = null;
			try {
				// params[0] and params[1] go to getFirstImage in that order; with fewer than two
				// params the ArrayIndexOutOfBoundsException is caught below as a general error and
				// result stays null.
				result = ItotemNetLib.getInstance(con).getFirstImage(params[0],params[1]);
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
		protected void onPostExecute(BusinfoListBean result) {
			super.onPostExecute(result);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
