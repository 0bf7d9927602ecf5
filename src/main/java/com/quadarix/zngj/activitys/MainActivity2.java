/*
 * Home screen of the bus app. On first creation it may forward a pushed "url" extra to
 * BusInfoActivity, fire a silent auto-login from stored credentials and register a custom push
 * notification style. The view setup puts the main grid and a right-hand pane into a SlidingMenu,
 * and sizes the focus gallery and the pane from the screen width. Each resume refetches the
 * gallery images on a background task, and the task's result replaces the adapter data created in
 * initData. Grid taps open feature screens, and the back key asks before finishing.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.quadarix.zngj.adapter.AreaAAdapter;
import com.quadarix.zngj.bean.BusinfoListBean;
import com.quadarix.zngj.bean.UserBean;
import com.quadarix.zngj.core.BaseActivity;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;
import com.quadarix.zngj.network.ItotemRequest;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.quadarix.zngj.utils.DalretraLogUtil;
import com.quadarix.zngj.utils.UpdateInfo;
import com.quadarix.zngj.utils.Utils;
import com.quadarix.zngj.view.FocusGallery;
import com.quadarix.zngj.view.SlidingMenu;
import com.dalretra.plambus.R;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * Acts as its own click listener, so every clickable tile is routed through the single onClick
 * switch below.
 */
public class MainActivity2 extends BaseActivity implements View.OnClickListener{

	/**
	 * Container that holds the main content (centerView) and the right pane (rightView) once both
	 * are passed to addViews in initView.
	 */
	private SlidingMenu mSlidingMenu;
	private View centerView;
	private View rightView;
	Button right;
	TextView left;

	RelativeLayout gallery_layout;

    private FocusGallery focusGallery;
    AreaAAdapter galeryAdapter;
	private int myWidth;
	private LinearLayout scroll_right;
	LinearLayout grid1 , grid2 , grid3 , grid4 , grid5 , grid6 , grid7 , grid8 , grid9;
	Intent intent;
	protected ItotemRequest mRequest;
	Uri uri;
	public List<String> urls;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Created before the layout is set, and its instance is not kept.
		new UpdateInfo(MainActivity2.this);
		//推送时跳转
		if(savedInstanceState == null && getIntent()!=null){
			if(getIntent().getStringExtra("url") !=null){
				
				Intent intent_businfo = new Intent(MainActivity2.this,
						BusInfoActivity.class);
				intent_businfo.putExtra("url", getIntent().getStringExtra("url"));
				startActivity(intent_businfo);
			}
		}
		// Called with two empty strings.
		DalretraLogUtil.writeLogToServer(MainActivity2.this, "", "");

		setContentView(R.layout.sliding_view);
		
		SharedPreferencesUtil share = SharedPreferencesUtil.getinstance(MainActivity2.this);
		//本地存储的有用户信息，自动登陆
		if(share.getString("user_id") !=null && share.getString("user_id").length()>0){
			new LoginAycTask(this).execute(share.getString("user_phonenumber"),share.getString("password"));
		}
		
		//Push消息推送
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();

		// Push: 使用自定义的Notification来接收下发的通知
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                this.getApplicationContext(), resource.getIdentifier(
                "notification_custom_builder",
                "layout", pkgName), resource.getIdentifier(
                "notification_icon", "id", pkgName), resource.getIdentifier(
                "notification_title", "id", pkgName), resource.getIdentifier(
                "notification_text", "id", pkgName));
        // The notification clears when tapped and uses the system's default sound and vibration.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND
                | Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier(
                "simple_notification_icon", "drawable", pkgName));
        // 推送高级设置，通知栏样式设置为下面的ID
        PushManager.setNotificationBuilder(this, 1, cBuilder);
        // The API key is read from the application's manifest meta-data under "api_key".
        PushManager.startWork(this.getApplicationContext(),
                0, Utils.getMetaValue(this.getApplicationContext(), "api_key"));
        
        PushSettings.enableDebugMode(this.getApplicationContext(),true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
		// setIntent makes the later getIntent() calls see the new push intent instead of the one
		// that first launched the activity.
		setIntent(intent);
		//推送时跳转
				if(getIntent()!=null){
					if(getIntent().getStringExtra("url") !=null){
						
						Intent intent_businfo = new Intent(MainActivity2.this,
								BusInfoActivity.class);
						intent_businfo.putExtra("url", getIntent().getStringExtra("url"));
						startActivity(intent_businfo);
					}
				}
				
			
	
	}
	
	@Override
	protected void onResume() {
	
		super.onResume();
		// Refetches on every resume, not just once, so the gallery reflects any change made while
		// another screen was in front.
		new GetImgAycTask(this).execute("", "148"); //获取图片
	}


	@Override
	protected void onPause() {
		super.onPause();
	
	
	}
	
	@Override
	protected void initView() {
		
		mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);

		// Both pages are inflated with no parent and only attached when addViews is called further
		// down.
		centerView = getLayoutInflater().inflate(R.layout.main_layout, null);
		rightView = getLayoutInflater().inflate(R.layout.right_recommend, null);
		
		ImageView mengbanImageView = (ImageView) centerView.findViewById(R.id.first_mengban);
		
		// 首次进入时显示引导蒙版，点击后隐藏
		if (SharedPreferencesUtil.getinstance(this).getBoolean("mainfirst", true)) {

            
			mengbanImageView.setVisibility(View.VISIBLE);
			SharedPreferencesUtil.getinstance(this).setBoolean("mainfirst", false);
			mengbanImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mengbanImageView.setVisibility(View.GONE);
				}
			});
		}else{
			mengbanImageView.setVisibility(View.GONE);
		}
		
		
		
		
		
		WindowManager wm = this.getWindowManager();  
         myWidth = wm.getDefaultDisplay().getWidth();  
        
        scroll_right = (LinearLayout) rightView.findViewById(R.id.scroll_right);
        
        // The right pane gets two fifths of the screen width, for example 1080 * 2 / 5 = 432 px on
        // a 1080 px wide display.
        LinearLayout.LayoutParams params_right = new LinearLayout.LayoutParams(myWidth * 2 / 5, LinearLayout.LayoutParams.MATCH_PARENT);
        scroll_right.setLayoutParams(params_right);
        
        // 设置左右view  
        mSlidingMenu.addViews(centerView,rightView);                      
        
        // These two ids come from com.iss.R (the library's title bar).
        left = (TextView)centerView.findViewById(com.iss.R.id.left);
		right = (Button)centerView.findViewById(com.iss.R.id.right);
		gallery_layout = (RelativeLayout)centerView.findViewById(R.id.gallery_layout);
		
		focusGallery = (FocusGallery)centerView.findViewById(R.id.focus_gallery);
		wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// Keeps the gallery at a 2:1 aspect ratio, for example a 1080 px wide screen gives 540 px
		// of height.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gallery_layout.getLayoutParams();
		params.height = width / 2;
		params.width = width;
		gallery_layout.setLayoutParams(params);
		
		grid1 = (LinearLayout)centerView.findViewById(R.id.home_grid1);// 线路查询
		grid2 = (LinearLayout)centerView.findViewById(R.id.home_grid2);// 乘车查询
		grid3 = (LinearLayout)centerView.findViewById(R.id.home_grid3);// 站点查询
		grid4 = (LinearLayout)centerView.findViewById(R.id.home_grid4);// 附近站点
		grid5 = (LinearLayout)centerView.findViewById(R.id.home_grid5);// 等车提醒
		grid6 = (LinearLayout)centerView.findViewById(R.id.home_grid6);// 我要投诉
		grid7 = (LinearLayout)centerView.findViewById(R.id.home_grid7);// 我的收藏
		grid8 = (LinearLayout)centerView.findViewById(R.id.home_grid8);// 公告
		grid9 = (LinearLayout)centerView.findViewById(R.id.home_grid9);
		
	}

	@Override
	protected void initData() {
		
		
		// The adapter is built with the full screen width, which matches the width given to
		// gallery_layout in initView.
		galeryAdapter = new AreaAAdapter(this,getXGalleryWidth());
		focusGallery.setAdapter(galeryAdapter);
	}
	
	private int getXGalleryWidth(){
		WindowManager wm = this.getWindowManager();
		return wm.getDefaultDisplay().getWidth();
	}
	

	@Override
	protected void setListener() {

		// Every tile and the settings button share this activity as listener, and onClick tells
		// them apart by view id.
		right.setOnClickListener(this);
		grid1.setOnClickListener(this);
		grid2.setOnClickListener(this);
		grid3.setOnClickListener(this);
		grid4.setOnClickListener(this);
		grid5.setOnClickListener(this);
		grid6.setOnClickListener(this);
		grid7.setOnClickListener(this);
		grid8.setOnClickListener(this);
		grid9.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		// The settings button's id comes from the com.iss resources and not the app's own R, the
		// same source used when it was looked up in initView.
		case com.iss.R.id.right:
			Intent setting = new Intent(MainActivity2.this, SettingActivity.class);
			MainActivity2.this.startActivity(setting);
			break;
		case R.id.home_grid1:// 线路
			Intent intentline = new Intent(MainActivity2.this, LineSearchActivity.class);
			startActivity(intentline);
			break;
		case R.id.home_grid2:// 乘车
			Intent intentride = new Intent(MainActivity2.this, RideQueryActivity.class);
			startActivity(intentride);
			break;
		case R.id.home_grid3:// 站点
			Intent intentstation = new Intent(MainActivity2.this, StationSearchActivity.class);
			startActivity(intentstation);
			break;
		case R.id.home_grid4:// 附近站点
			Intent zhoubian= new Intent(MainActivity2.this, StationZhoubianActivity.class);
			startActivity(zhoubian);
			break;
		case R.id.home_grid5:// 等车通知
			Intent intent= new Intent(MainActivity2.this, WaitBusRemindActivity.class);
			startActivity(intent);
			break;
		case R.id.home_grid7:// 我的收藏
			
			// Favourites need a stored non-empty user_id; without one the user is sent to the
			// login screen with a "please log in first" toast.
			String userid = SharedPreferencesUtil.getinstance(MainActivity2.this).getString("user_id");
			if (userid != null && userid.length() > 0) {
				Intent collection= new Intent(MainActivity2.this, CollectionActivity.class);
				startActivity(collection);
			}else{
				Intent collection= new Intent(MainActivity2.this, LoginActivity.class);
				startActivity(collection);
				Toast.makeText(MainActivity2.this, "请先登录", Toast.LENGTH_SHORT).show();
			}
			
			
			break;
		case R.id.home_grid8:// 公告
			// Opened without a "url" extra, unlike the push path in onCreate and onNewIntent.
			Intent gonggao= new Intent(MainActivity2.this, BusInfoActivity.class);
			startActivity(gonggao);
			break;
		case R.id.home_grid6:// 我要投诉
			Intent intent6= new Intent(MainActivity2.this, ComplaintActivity.class);
			startActivity(intent6);
			break;
		case R.id.home_grid9:
			Intent intent9= new Intent(MainActivity2.this, CallActivity.class);
			startActivity(intent9);
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key only shows the confirm dialog; this method returns false for every key
			// and never calls super, and leaving the screen happens through finish() in the dialog
			// listener.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				AlertDialog exitDialog = new AlertDialog.Builder(MainActivity2.this).create();
				exitDialog.setTitle("系统提示");
				exitDialog.setMessage("确定要退出吗");
				exitDialog.setButton("确定", listener);
				exitDialog.setButton2("取消", listener);
				exitDialog.show();
			}
		
		return false;
	}
	/**
	 * Shared by both dialog buttons: only the positive button finishes the activity, and the other
	 * cases do nothing beyond the dialog's own dismissal.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				finish();
				break;
			case AlertDialog.BUTTON_NEGATIVE:
				break;
			case AlertDialog.BUTTON_NEUTRAL:
				break;
			}

		}
	};


	@Override
	protected void onDestroy() {
		// The cached log text is saved before the activity tears down.
		Utils.setLogText(getApplicationContext() ,Utils.logStringCache);
		super.onDestroy();
		focusGallery.destroy();
	}
	
	/**
	 * Silent background login used by onCreate; it expects the phone number and the password as
	 * its two parameters.
	 */
	private class LoginAycTask extends
	ItotemAsyncTask<String, String, UserBean> {
		private Context con;

		public LoginAycTask(Activity activity) {
			super(activity);
			con = activity;
			this.setShow(false);
		}

		@Override
		protected UserBean doInBackground(String... params) {
			UserBean result = null;
			try {
				// On any failure result stays null and errorStr holds a localized message picked
				// by exception type; only network and timeout errors print a stack trace.
				result = ItotemNetLib.getInstance(con).getLogin(params[0],params[1]);// 登陆
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = this.taskContext.getResources().getString(
						R.string.exception_network);
			} catch (TimeoutException e) {
				e.printStackTrace();
				errorStr = this.taskContext.getResources().getString(
						R.string.exception_timeout);
			} catch (Exception e) {
				errorStr = this.taskContext.getResources().getString(
						R.string.exception_general);
			}
			return result;
		}

		@Override
		protected void onPostExecute(UserBean result) {
			// This override adds nothing to the base class handling, and the returned UserBean is
			// not stored by this activity.
			super.onPostExecute(result);
		}

	}
	
	/**
	 * Loads the gallery images; its two string parameters are passed unchanged to getFirstImage.
	 */
	private class GetImgAycTask extends
	ItotemAsyncTask<String, String, BusinfoListBean> {
		private Context con;

		public GetImgAycTask(Activity activity) {
			super(activity);
			con = activity;
			this.setShow(false);
		}

		@Override
		protected BusinfoListBean doInBackground(String... params) {
			BusinfoListBean result = null;
			try {
				result = ItotemNetLib.getInstance(con).getFirstImage(params[0],params[1]);
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = this.taskContext.getResources().getString(
						R.string.exception_network);
			} catch (TimeoutException e) {
				e.printStackTrace();
				errorStr = this.taskContext.getResources().getString(
						R.string.exception_timeout);
			} catch (Exception e) {
				errorStr = this.taskContext.getResources().getString(
						R.string.exception_general);
			}
			return result;
		}

		@Override
		protected void onPostExecute(BusinfoListBean result) {
			// A null result, meaning the request failed, leaves the gallery showing its previous
			// data instead of clearing it.
			if (result != null) {
				galeryAdapter.setdata(result.list);
			}
			super.onPostExecute(result);
		}

	}
}
