/*
 * Robolectric tests that drive the login, register and password-reset screens against the shared
 * BusServer. Every screen opens through open(), which records its controller so tearDown can
 * destroy it. Server replies arrive from background threads, so the checks wait on toasts or on
 * finishing through Env.waitFor. SMS codes are read back from log lines under the SMSSDK tag, and
 * stored results are checked through SharedPreferencesUtil.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.dalretra.plambus.R;
import com.quadarix.zngj.Env;
import com.quadarix.zngj.network.ItotemNetLib;
import com.quadarix.zngj.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Log in, register with an SMS code, reset the password, and the silent login at start. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	private List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		Env.server();
	}

	@After
	public void tearDown() {
		// destroying unregisters the screens' SMS handlers, which are kept statically
		for (ActivityController<?> c : opened) {
			c.destroy();
		}
	}

	private <T extends Activity> T open(Class<T> type) {
		// setup runs create, start and resume, so the views exist and their click handlers are
		// wired.
		ActivityController<T> c = Robolectric.buildActivity(type).setup();
		opened.add(c);
		return c.get();
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void toast(final String text) throws Exception {
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void finishing(final Activity a) throws Exception {
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	/** Asks for a code on the screen and reads it from the stand-in's SMS line. */
	private static String smsCode(Activity a, String phone) throws Exception {
		fill(a, R.id.register_photonum, phone);
		a.findViewById(R.id.register_send_duanxin).performClick();
		// The log is read only after the success toast appears, so the code's line is already
		// there.
		toast("发送验证码成功");
		String code = null;
		// The last matching line wins, so a second request for the same phone yields the newer
		// code. The code is the final four characters, and null comes back when no line matches.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SMSSDK")) {
			if (item.msg.startsWith("SMS to " + phone + ": code ")) {
				code = item.msg.substring(item.msg.length() - 4);
			}
		}
		return code;
	}

	private LoginActivity login(String phone, String password) {
		LoginActivity login = open(LoginActivity.class);
		fill(login, R.id.login_phone_num, phone);
		fill(login, R.id.login_password, password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	@Test
	public void loginStoresTheUserAndCloses() throws Exception {
		LoginActivity login = login("13800000000", "123456");
		finishing(login);
		SharedPreferencesUtil share = SharedPreferencesUtil.getinstance(login);
		assertEquals("1", share.getString("user_id"));
		assertEquals("13800000000", share.getString("user_phonenumber"));
		assertEquals("123456", share.getString("password"));
		assertEquals("小明", share.getString("nick_name"));
	}

	@Test
	public void loginChecksFieldsShowsServerMessageAndLinks() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		// Field checks run before any request, so these toasts are already shown when performClick
		// returns and need no waiting.
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		fill(login, R.id.login_phone_num, "13800000000");
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		fill(login, R.id.login_password, "wrong");
		login.findViewById(R.id.login_btn).performClick();
		// Only the server's reply needs waiting for; a failed login leaves user_id unset, which
		// reads as the empty string.
		toast("密码错误");
		assertFalse(login.isFinishing());
		assertEquals("", SharedPreferencesUtil.getinstance(login).getString("user_id"));

		login.findViewById(R.id.login_regiest).performClick();
		// getNextStartedActivity consumes the intent, so each check sees only the launch caused by
		// its own click.
		assertEquals(RegiestActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		login.findViewById(R.id.login_zhaohui_password).performClick();
		assertEquals(GetBackPasswordActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void silentLoginAtStartWithStoredUser() throws Exception {
		SharedPreferencesUtil share = SharedPreferencesUtil.getinstance(RuntimeEnvironment.getApplication());
		// Credentials stored before the activity opens are what make MainActivity2 log in on its
		// own.
		share.setString("user_id", "1");
		share.setString("user_phonenumber", "13800000000");
		share.setString("password", "123456");
		open(MainActivity2.class);
		// the task's only effect is the server's answer, which the net lib logs
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ItotemNetLib.LOG_TAG)) {
					if (item.msg.startsWith("-------getLogin-----") && item.msg.contains("登录成功")) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void registerWithSmsCode() throws Exception {
		final RegiestActivity reg = open(RegiestActivity.class);
		String code = smsCode(reg, "13900000401");
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The countdown text shows that the send button has moved to its waiting state
				// after a code was sent.
				return ((Button) reg.findViewById(R.id.register_send_duanxin)).getText().toString()
						.endsWith("秒后重新获取");
			}
		});
		fill(reg, R.id.register_password, "pw401");
		fill(reg, R.id.register_password2, "pw401");
		fill(reg, R.id.register_nick_name, "小四");
		fill(reg, R.id.register_yanzheng, code);
		reg.findViewById(R.id.register_regist).performClick();
		toast("注册成功");
		finishing(reg);
		// Logging in with the new account shows that the registration reached the server.
		finishing(login("13900000401", "pw401"));
	}

	private static void submit(Activity a, String message) {
		a.findViewById(R.id.register_regist).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerChecksFieldsInOrder() {
		RegiestActivity reg = open(RegiestActivity.class);
		reg.findViewById(R.id.register_send_duanxin).performClick();
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
		// Each submit fills one more field, so the toasts fix the order of checks: phone,
		// password, matching passwords, code, then nickname.
		submit(reg, "电话号码不能为空");
		fill(reg, R.id.register_photonum, "13900000402");
		submit(reg, "密码不能为空");
		fill(reg, R.id.register_password, "a");
		fill(reg, R.id.register_password2, "b");
		submit(reg, "两次密码不一致");
		fill(reg, R.id.register_password2, "a");
		submit(reg, "验证码不能为空");
		fill(reg, R.id.register_yanzheng, "1234");
		submit(reg, "昵称不能为空");
	}

	@Test
	public void registerWrongCodeAndPhoneAlreadyRegistered() throws Exception {
		RegiestActivity reg = open(RegiestActivity.class);
		String code = smsCode(reg, "13800000000");
		fill(reg, R.id.register_password, "x");
		fill(reg, R.id.register_password2, "x");
		fill(reg, R.id.register_nick_name, "x");
		// Any value other than the real code is a wrong one; if the code is 1000, 1001 is used
		// instead.
		fill(reg, R.id.register_yanzheng, code.equals("1000") ? "1001" : "1000");
		reg.findViewById(R.id.register_regist).performClick();
		toast("验证码错误");
		assertFalse(reg.isFinishing());
		fill(reg, R.id.register_yanzheng, code);
		reg.findViewById(R.id.register_regist).performClick();
		// With the right code, the server still refuses the phone that loginStoresTheUserAndCloses
		// logs in with.
		toast("该手机号已注册");
		assertFalse(reg.isFinishing());
	}

	private GetBackPasswordActivity reset(String phone, String password) throws Exception {
		GetBackPasswordActivity back = open(GetBackPasswordActivity.class);
		fill(back, R.id.register_yanzheng, smsCode(back, phone));
		fill(back, R.id.register_password, password);
		fill(back, R.id.register_password2, password);
		back.findViewById(R.id.register_regist).performClick();
		return back;
	}

	@Test
	public void resetPasswordThenLogInWithIt() throws Exception {
		// Registers the account directly through the net library, skipping the SMS screen, so the
		// reset has an existing user to work on.
		ItotemNetLib.getInstance(RuntimeEnvironment.getApplication()).getRegister("13900000403", "old", "小五", "");
		GetBackPasswordActivity back = reset("13900000403", "new403");
		toast("重置密码成功");
		finishing(back);
		LoginActivity login = login("13900000403", "new403");
		finishing(login);
		// Login stores the password it used, so the stored value shows that the reset took effect.
		assertEquals("new403", SharedPreferencesUtil.getinstance(login).getString("password"));
	}

	@Test
	public void resetScreenTakesTwoSmsEventsOnOneThread() throws Exception {
		final GetBackPasswordActivity back = open(GetBackPasswordActivity.class);
		final Throwable[] thrown = new Throwable[1];
		// afterEvent is called from a second thread, first with result -1 and then with 0. Any
		// throwable is caught into the array, because an uncaught one on this thread would not
		// fail the test.
		Thread sdk = new Thread() {
			public void run() {
				try {
					back.handler.afterEvent(2, -1, null);
					back.handler.afterEvent(2, 0, null);
				} catch (Throwable t) {
					thrown[0] = t;
				}
			}
		};
		sdk.start();
		sdk.join();
		assertNull(thrown[0]);
		toast("发送验证码失败");
	}

	@Test
	public void resetUnknownPhoneShowsServerMessage() throws Exception {
		GetBackPasswordActivity back = reset("13900000404", "new404");
		// The phone was never registered, so the server's message is shown and the screen stays
		// open.
		toast("该手机号未注册");
		assertFalse(back.isFinishing());
	}
}
