/*
 * Checks the settings screen against the shared preferences it reads and clears and the screens it
 * opens. share is bound to the application context, so values set before building the activity are
 * what it reads on create, and later assertions read the same store. click() pops the next started
 * intent and returns its class name, or null when the click started nothing. The update test talks
 * to the bus server and polls with Env.waitFor, since the version check and download finish off
 * the main thread.
 */
package com.quadarix.zngj.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalretra.plambus.R;
import com.quadarix.zngj.Env;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import transit.server.BusServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private SettingActivity s;
	/**
	 * Created from the application context, so it shares one preferences store with the activity
	 * under test.
	 */
	private SharedPreferencesUtil share = SharedPreferencesUtil.getinstance(RuntimeEnvironment.getApplication());

	private String text(int id) {
		return ((TextView) s.findViewById(id)).getText().toString();
	}

	/**
	 * getNextStartedActivity removes the intent from the queue, so an older intent can never be
	 * mistaken for this click's.
	 */
	private String click(int id) {
		s.findViewById(id).performClick();
		Intent next = shadowOf(s).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void itemsDoTheirJobs() {
		share.setString("home_lat", "43.88");
		share.setString("home_text", "人民广场");
		share.setString("gs_text", "桂林路");
		s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(R.id.setting_clear_myhome);
		assertEquals("我的家位置信息已删除", ShadowToast.getTextOfLatestToast());
		click(R.id.setting_clear_mygs);
		assertEquals("我的公司位置信息已删除", ShadowToast.getTextOfLatestToast());
		// Concatenating the three reads equals "" only when every key was cleared to an empty
		// string.
		assertEquals("", share.getString("home_lat") + share.getString("home_text") + share.getString("gs_text"));
		assertEquals(LoginActivity.class.getName(), click(R.id.setting_login));
		assertEquals(ComplaintActivity.class.getName(), click(R.id.setting_my_tousu));
		// Without user_id set, the collection item sends the user to login and shows the toast
		// asserted next.
		assertEquals(LoginActivity.class.getName(), click(R.id.setting_collection));
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		click(R.id.setting_shared);
		assertTrue(((WXTextObject) WXAPIFactory.lastReq.message.mediaObject).text.contains("查看实时公交"));
		assertEquals(AboutUsActivity.class.getName(), click(R.id.setting_aboutus));
		// Robolectric records started intents but does not launch them, so About Us and the call
		// screen are built by hand.
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("file:///android_asset/about_us.html",
				shadowOf((WebView) about.findViewById(R.id.about_us_webview)).getLastLoadedUrl());
		assertEquals(CallActivity.class.getName(), click(R.id.setting_zixun));
		CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
		TextView number = (TextView) call.findViewById(R.id.call);
		number.performClick();
		Intent dial = shadowOf(call).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent's data is "tel:" plus the number exactly as shown on screen.
		assertEquals("tel:" + number.getText(), dial.getDataString());
	}

	@Test
	public void loggedInHeaderAndLogout() {
		share.setString("user_id", "1");
		share.setString("user_phonenumber", "13800000000");
		share.setString("nick_name", "小明");
		s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// The phone 13800000000 shows as 13****0000: the first two and last four digits stay, and
		// the middle five become four stars.
		assertEquals("小明 13****0000", text(R.id.setting_nick_name) + " " + text(R.id.setting_phone_num));
		assertEquals(View.VISIBLE, s.findViewById(R.id.login_zhuxiao).getVisibility());
		s.findViewById(R.id.login_zhuxiao).performClick();
		assertEquals("", share.getString("user_id") + share.getString("user_phonenumber") + share.getString("nick_name"));
		assertEquals("点击登录", text(R.id.setting_nick_name));
		assertEquals(View.GONE, s.findViewById(R.id.login_zhuxiao).getVisibility());
		// After logout the header is clickable again, so it leads back to login.
		assertTrue(s.findViewById(R.id.setting_login).isClickable());
	}

	@Test
	public void updateDownloadsANewerVersionElseSaysLatest() throws Exception {
		BusServer server = Env.server();
		// The storage state is set to mounted before the click, and the download's file is later
		// checked to exist with content.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		s.findViewById(R.id.setting_update).performClick();
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新提示", shadowOf(d).getTitle().toString());
		assertEquals("修复了已知问题，优化了实时公交", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(s).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the downloaded file, which must be non-empty.
		assertTrue(new File(install.getData().getPath()).length() > 0);
		// With the server reporting "1.0", the same click ends in the "already latest" toast
		// instead of a dialog.
		server.setVersion("1.0");
		try {
			s.findViewById(R.id.setting_update).performClick();
			Env.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return "已经是最新版本".equals(ShadowToast.getTextOfLatestToast());
				}
			});
		} finally {
			// Runs in finally, so the "1.0" override does not outlive this test even when the wait
			// fails.
			server.setVersion(null);
		}
	}
}
