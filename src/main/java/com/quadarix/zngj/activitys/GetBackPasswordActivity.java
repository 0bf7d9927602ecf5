/*
 * Resets a password after phone verification by SMS. Tapping send asks SMSSDK to text a code to
 * the number with country code 86 and starts UpdateTimeThread, which counts the button down
 * through updateHandler. Tapping the reset button checks the fields and submits the code. The
 * EventHandler hears the SDK's result, and on a completed submission resetHandler starts
 * ResetPasswordAycTask, which sends phone and new password to ItotemNetLib.getpassword and closes
 * the screen on success.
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

public class GetBackPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	EditText password, password2, register_photonum, yanzheng;
	Button send_duanxin, regist;
	/**
	 * Seconds left in the resend countdown; written by UpdateTimeThread and read by updateHandler
	 * to label the button.
	 */
	int timeSecond;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getpasswordlayout);
		inittitle();
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
	}

	private void inittitle() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("找回密码");
		Button right_button = (Button) findViewById(com.iss.R.id.right);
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
		send_duanxin = (Button) findViewById(R.id.register_send_duanxin);
		register_photonum = (EditText) findViewById(R.id.register_photonum);
		password = (EditText) findViewById(R.id.register_password);
		password2 = (EditText) findViewById(R.id.register_password2);
		yanzheng = (EditText) findViewById(R.id.register_yanzheng);
		regist = (Button) findViewById(R.id.register_regist);
		// The SMS event handler is registered here and unregistered in onDestroy, so SDK callbacks
		// stop reaching the screen once it is gone.
		SMSSDK.registerEventHandler(handler);
	}

	@Override
	protected void setListener() {
		super.setListener();
		send_duanxin.setOnClickListener(this);
		regist.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_send_duanxin:
			if (!TextUtils.isEmpty(register_photonum.getText().toString())) {
				String country = "86";
				String phone = register_photonum.getText().toString();
				SMSSDK.getVerificationCode(country, phone.trim());
				// Disabling the button before the countdown starts keeps a second tap from
				// launching another countdown thread.
				send_duanxin.setClickable(false);
				UpdateTimeThread updateTimeThread = new UpdateTimeThread();
				Thread thread = new Thread(updateTimeThread);
				thread.start();
			} else {
				ToastAlone.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.register_regist:
			// Checks run in order (phone, both passwords, equality, code) and only the first
			// failure is reported; the code is verified by the SDK before any server call.
			if (TextUtils.isEmpty(register_photonum.getText().toString()))
				ToastAlone.makeText(this, "电话号码不能为空", Toast.LENGTH_SHORT).show();
			else if (TextUtils.isEmpty(password.getText().toString())
					|| TextUtils.isEmpty(password2.getText().toString()))
				ToastAlone.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			else if (!password.getText().toString()
					.equals(password2.getText().toString()))
				ToastAlone.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
			else if (TextUtils.isEmpty(yanzheng.getText().toString()))
				ToastAlone.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			else
				SMSSDK.submitVerificationCode("86", register_photonum.getText()
						.toString(), yanzheng.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Ignores the message content and reads phone, password and code from the fields when the
	 * message is handled, so any edits made meanwhile are what gets sent.
	 */
	Handler resetHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			new ResetPasswordAycTask(GetBackPasswordActivity.this)
					.execute(new String[] {
							register_photonum.getText().toString(),
							password.getText().toString(),
							yanzheng.getText().toString() });
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterEventHandler(handler);
	}

	EventHandler handler = new EventHandler() {
		// Results are handled through runOnUiThread so the toasts and the reset handler run on the
		// UI thread.
		@Override
		public void afterEvent(final int event, final int result, Object data) {
			super.afterEvent(event, result, data);
			runOnUiThread(new Runnable() {
				public void run() {
					if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
						if (result == SMSSDK.RESULT_COMPLETE) {
							Toast.makeText(GetBackPasswordActivity.this, "发送验证码成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(GetBackPasswordActivity.this, "发送验证码失败",
									Toast.LENGTH_SHORT).show();
						}
					}
					// Only a completed code submission triggers the reset; a failed submission
					// shows nothing.
					if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
						if (result == SMSSDK.RESULT_COMPLETE) {
							resetHandler.sendEmptyMessage(0);
						}
					}
				}
			});
		}
	};

	// 更新时间的变量
	private final static int UPDATETIME = 1008611;
	// 停止时间的变量
	private final static int STOPTIME = 1008612;

	/**
	 * Counts from 60 down, one second per step, posting UPDATETIME after each decrement so the
	 * button reads 59 down to 1, then posts STOPTIME to restore it. It returns early without
	 * posting STOPTIME when stopFlag is set or the activity is destroyed.
	 */
	class UpdateTimeThread implements Runnable {
		// 是否停止的标示
		public boolean stopFlag = false;

		public void run() {
			timeSecond = 60;
			while (timeSecond > 1) {
				if (stopFlag || isDestroyed()) {

					return;
				}
				try {
					Thread.sleep(1000);
					timeSecond--;
					updateHandler.sendEmptyMessage(UPDATETIME);
				} catch (InterruptedException e) {
					updateHandler.sendEmptyMessage(STOPTIME);
					e.printStackTrace();
				}
			}
			updateHandler.sendEmptyMessage(STOPTIME);
		}

	}

	Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 如果发送的是更新时间的标示
			if (msg.what == UPDATETIME) {
				send_duanxin.setText(timeSecond+"秒后重新获取");
				send_duanxin.setClickable(false);
			} else {
				// STOPTIME, and any code other than UPDATETIME, restores the label and re-enables
				// the button.
				send_duanxin.setText("获取短信验证码");
				send_duanxin.setClickable(true);
			}
		}

	};

	private class ResetPasswordAycTask extends
			ItotemAsyncTask<String, String, UserBean> {
		private Context con;

		public ResetPasswordAycTask(Activity activity) {
			super(activity);
			con = activity;
		}

		/**
		 * Only the phone and new password go to getpassword; the verification code in params[2] is
		 * not sent. Any exception leaves the result null and sets errorStr to the matching
		 * network, timeout or general message.
		 */
		@Override
		protected UserBean doInBackground(String... params) {
			UserBean result = null;
			try {
				result = ItotemNetLib.getInstance(
						GetBackPasswordActivity.this).getpassword(params[0],
						params[1]);
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(
						R.string.exception_network);
			} catch (TimeoutException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(
						R.string.exception_timeout);
			} catch (Exception e) {
				errorStr = taskContext.getResources().getString(
						R.string.exception_general);
			}

			return result;
		}

		@Override
		protected void onPostExecute(UserBean result) {
			super.onPostExecute(result);
			// A null result, from any caught exception, shows a network error toast; a recode
			// other than 1 shows the server's result text, and 1 closes the screen.
			if (result != null) {
				if (result.recode != 1) {
					ToastAlone.makeText(con, result.result, Toast.LENGTH_SHORT).show();

				} else {
					ToastAlone.makeText(con, "重置密码成功", Toast.LENGTH_SHORT).show();
					finish();
				}
			} else {

				ToastAlone.makeText(con, "网络出错", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
