/*
 * Logs a user in by phone number and password and stores the session in SharedPreferencesUtil. The
 * activity is its own click listener: onClick dispatches on view id to password recovery,
 * registration, or a checked login attempt. LoginAycTask sends the two fields to
 * ItotemNetLib.getLogin in the background. On success it writes user_id, user_phonenumber,
 * password and nick_name, then finishes. Other screens read user_id from the same store, and it is
 * only written after a recode of 1.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.quadarix.zngj.bean.UserBean;
import com.quadarix.zngj.core.BaseActivity;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.dalretra.plambus.R;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	Button login_regiest,login_btn;
	TextView zhaohui;
	EditText phone_num,password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		// Keeps the keyboard hidden until the user taps a field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		inittitle();
	}
	
	private void inittitle() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("登录");
		Button btn = (Button) findViewById(com.iss.R.id.right);
		btn.setVisibility(View.INVISIBLE);
		Button back = (Button) findViewById(com.iss.R.id.left);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginActivity.this.finish();				
			}
		});
	}

	
	@Override
	protected void initView() {
	    super.initView();
	    login_regiest = (Button) findViewById(R.id.login_regiest);
	    zhaohui = (TextView) findViewById(R.id.login_zhaohui_password);
	    phone_num = (EditText) findViewById(R.id.login_phone_num);
	    password = (EditText) findViewById(R.id.login_password);
	    login_btn = (Button) findViewById(R.id.login_btn);
	}
	@Override
	protected void setListener() {
		super.setListener();
		// All three views go to onClick below, which tells them apart by id.
		login_regiest.setOnClickListener(this);
		zhaohui.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_zhaohui_password:
			Intent intent2 = new Intent(this,GetBackPasswordActivity.class);
			startActivity(intent2);
			break;
		case R.id.login_regiest:
			Intent intent = new Intent(this,RegiestActivity.class);
			startActivity(intent);
			break;
		case R.id.login_btn:
			// The phone is checked before the password, so with both fields empty only the phone
			// toast appears.
			if(phone_num.getText().toString()!= null&&phone_num.getText().toString().length()>0){
				if(password.getText().toString()!= null&&password.getText().toString().length()>0){
					LoginAycTask task2 = new LoginAycTask(LoginActivity.this);
					// params[0] is the phone and params[1] the password, the order in which
					// getLogin receives them.
					task2.execute(phone_num.getText().toString(),password.getText().toString());
				}else {Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();}
			}else {Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();}
			
			break;
		default:
			break;
		}
	}
	 private class LoginAycTask extends ItotemAsyncTask<String, String, UserBean>{
			private Context con;
			public LoginAycTask(Activity activity) {
				super(activity);
				con = activity;
			}
			@Override
			protected UserBean doInBackground(String... params) {
				UserBean result = null;
				try {
					result = ItotemNetLib.getInstance(con).getLogin(params[0],params[1]);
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
			protected void onPostExecute(UserBean result) {
				super.onPostExecute(result);
				// recode 0 with non-empty result text shows that text, and recode 1 saves the
				// session. Anything else, including a null result after a caught exception, shows
				// a network error toast.
				if(result != null && result.recode == 0&&!TextUtils.isEmpty(result.result)) {
					ToastAlone.makeText(con, result.result, Toast.LENGTH_SHORT).show();
				}else if (result != null && result.recode == 1) {
					SharedPreferencesUtil share = SharedPreferencesUtil.getinstance(con);
					// result.id is stored in its string form, so an id of 42 is saved as "42".
					share.setString("user_id", result.id+"");
					Log.i("user_id", share.getString("user_id"));
					share.setString("user_phonenumber",result.phone);
					// The password is read from the field when the response arrives, not taken
					// from the value sent with the request.
					share.setString("password", password.getText().toString());
					share.setString("nick_name",result.nikename);
					// Finishing returns to the previous screen without setting a result.
					LoginActivity.this.finish();
				}else {
					ToastAlone.makeText(con, "网络错误", Toast.LENGTH_SHORT).show();
				}
				
			}
		
		}
}
