/*
 * Registers a new account in two steps: the phone number gets an SMS code, then the code is
 * checked before the account is created. The send button asks SMSSDK for a code and starts a
 * countdown thread, which posts ticks to updateHandler through the shared timeSecond field. The
 * register button checks the form and submits the code. The SMSSDK event handler, on the UI
 * thread, reacts to a verified code by starting RegisterAycTask. That task calls getRegister in
 * the background and closes the screen on success.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.iss.view.common.ToastAlone;
import com.quadarix.zngj.bean.UserBean;
import com.quadarix.zngj.core.BaseActivity;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;
import com.dalretra.plambus.R;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class RegiestActivity extends BaseActivity implements View.OnClickListener {
	Button send_duanxin;
	EditText nick_name;
	EditText register_photonum;
	EditText password;
	EditText password2;
	EditText yanzheng;
	Button regist;
	int timeSecond;

	/**
	 * afterEvent moves its work onto the UI thread with runOnUiThread before it shows toasts or
	 * reads the EditTexts, because views must be touched there.
	 */
	EventHandler handler = new EventHandler() {

		@Override
		public void afterEvent(final int eventType, final int result, Object data) {
			super.afterEvent(eventType, result, data);
			runOnUiThread(new Runnable() {
				public void run() {
					if (eventType == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						if (result == SMSSDK.RESULT_COMPLETE) {
							Toast.makeText(RegiestActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(RegiestActivity.this, "发送验证码失败", Toast.LENGTH_SHORT).show();
						}
					}
					if (eventType == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						if (result == SMSSDK.RESULT_COMPLETE) {
							Toast.makeText(RegiestActivity.this, "验证码正确", Toast.LENGTH_SHORT).show();

							// The code was verified, so the account can be registered now
							RegisterAycTask registerAycTask = new RegisterAycTask(
									RegiestActivity.this);
							// The argument order is phone, password, nickname, code, and it must
							// match params[0..3] in doInBackground. The fields are read when
							// verification succeeds, not when register was tapped, so any edits
							// made in between are what get sent.
							registerAycTask
									.execute(new String[] {
											register_photonum.getText().toString(),
											password.getText().toString(),
											nick_name.getText().toString(),
											yanzheng.getText().toString() });
						} else {
							Toast.makeText(RegiestActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regiest_layout);
		inittitle();
		// The SDK is set up here, but the event handler is registered in initView; onDestroy
		// unregisters it so that callbacks stop reaching a finished activity.
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY",
				"YOUR_SMSSDK_APP_SECRET");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the SDK would keep a reference to the anonymous handler, and through it to
		// this activity.
		SMSSDK.unregisterEventHandler(handler);
	}

	private void inittitle() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("注册");
		Button button = (Button) findViewById(com.iss.R.id.right);
		button.setVisibility(View.INVISIBLE);
		Button left = (Button) findViewById(com.iss.R.id.left);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
		send_duanxin = (Button) findViewById(R.id.register_send_duanxin);
		register_photonum = (EditText) findViewById(R.id.register_photonum);
		password = (EditText) findViewById(R.id.register_password);
		password2 = (EditText) findViewById(R.id.register_password2);
		yanzheng = (EditText) findViewById(R.id.register_yanzheng);
		regist = (Button) findViewById(R.id.register_regist);
		nick_name = (EditText) findViewById(R.id.register_nick_name);
		SMSSDK.registerEventHandler(handler);
	}

	@Override
	protected void setListener() {
		super.setListener();
		send_duanxin.setOnClickListener(this);
		regist.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.register_send_duanxin:

			// The button stays unclickable until updateHandler gets a non-tick message, which the
			// countdown sends when it ends.
			if (!TextUtils.isEmpty(register_photonum.getText().toString())) {
				String country = "86";
				String phone = register_photonum.getText().toString();
				SMSSDK.getVerificationCode(country, phone.trim());
				send_duanxin.setClickable(false);
				UpdateTimeThread updateTimeThread = new UpdateTimeThread();
				Thread thread = new Thread(updateTimeThread);
				thread.start();
			} else {
				ToastAlone.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.register_regist:
			// The checks run in this order and the first failure toasts and returns, so only one
			// problem is reported per tap. Passwords must match exactly, case included.
			if (TextUtils.isEmpty(register_photonum.getText().toString())) {
				Toast.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(password.getText().toString())
					|| TextUtils.isEmpty(password2.getText().toString())) {
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!password.getText().toString()
					.equals(password2.getText().toString())) {
				Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(yanzheng.getText().toString())) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(nick_name.getText().toString())) {
				Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
				return;
			}

			// Registration continues in the event handler once the code is verified
			SMSSDK.submitVerificationCode("86", register_photonum.getText()
					.toString(), yanzheng.getText().toString());
		}

	}

	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1008611 is the tick code and shows the current timeSecond; every other code restores
			// the label and re-enables the button.
			if (msg.what == 1008611) {
				send_duanxin.setText(timeSecond + "秒后重新获取");
				send_duanxin.setClickable(false);
			} else {
				send_duanxin.setText("获取短信验证码");
				send_duanxin.setClickable(true);
			}
		}

	};

	/**
	 * The countdown starts at 60 and decrements after each one-second sleep, so the ticks show 59,
	 * 58, and so on down to 1. The loop then exits at 1 and sends the reset, about 59 seconds in
	 * total. If stopFlag is set or the activity is destroyed, it returns at once without sending a
	 * reset.
	 */
	class UpdateTimeThread implements Runnable {
		public boolean stopFlag = false;

		@Override
		public void run() {
			timeSecond = 60;
			while (timeSecond > 1) {
				if (stopFlag || isDestroyed()) {
					return;
				}
				try {
					Thread.sleep(1000);
					timeSecond--;
					updateHandler.sendEmptyMessage(1008611);
				} catch (InterruptedException e) {
					// An interrupt re-enables the button, but the loop keeps counting, so later
					// ticks disable it again.
					updateHandler.sendEmptyMessage(1008612);
					e.printStackTrace();
				}

			}
			updateHandler.sendEmptyMessage(1008612);
		}

	}

	private class RegisterAycTask extends
			ItotemAsyncTask<String, String, UserBean> {
		private Context con;

		public RegisterAycTask(Activity activity) {
			super(activity);
			this.con = activity;
		}

		@Override
		protected UserBean doInBackground(String... params) {
			// ubean stays null when any exception is caught, and onPostExecute treats null as a
			// network error.
			UserBean ubean = null;
			try {
				ubean = ItotemNetLib.getInstance(RegiestActivity.this)
						.getRegister(params[0], params[1], params[2], params[3]);
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = this.taskContext.getResources().getString(
						R.string.exception_network);
			} catch (TimeoutException e1) {
				e1.printStackTrace();
				errorStr = this.taskContext.getResources().getString(
						R.string.exception_timeout);
			} catch (Exception e1) {
				// Exceptions other than IO and timeout get the general message and are not
				// printed.
				this.errorStr = this.taskContext.getResources().getString(
						R.string.exception_general);
			}
			return ubean;
		}

		@Override
		protected void onPostExecute(UserBean result) {
			super.onPostExecute(result);
			// A null result covers both a caught exception and a null return from getRegister.
			if (result != null) {
				// Only recode 1 is success and closes the screen; any other code shows the server's
				// text and keeps the form.
				if (result.recode != 1) {
					Toast.makeText(con, result.result, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(con, "注册成功", Toast.LENGTH_SHORT).show();
					RegiestActivity.this.finish();
				}
			} else {
				Toast.makeText(con, "网络出错", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
