/*
 * Robolectric tests for the home screen. They cover the server-fed gallery and usage log, the
 * first-run overlay, the grid entries with their login check, and the update and exit dialogs.
 * They also cover the url extra, which opens an announcement through the news list. The server is
 * kept in a field so tests can read its log and base URL.
 */
package com.quadarix.zngj.activitys;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalretra.plambus.R;
import com.quadarix.zngj.Env;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.quadarix.zngj.view.FocusGallery;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import transit.server.BusServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

	private BusServer server;

	@Before
	public void setUp() throws Exception {
		server = Env.server();
	}

	@Test
	public void galleryShowsServerImagesAdvancesAndUsageIsLogged() throws Exception {
		// The log size is taken before the screen opens, so the first new line is the one this
		// screen caused.
		final int logs = server.logLines().size();
		MainActivity2 home = Robolectric.buildActivity(MainActivity2.class).setup().get();
		final FocusGallery gallery = (FocusGallery) home.findViewById(R.id.focus_gallery);
		// the middle position wraps onto the first of the 3 images; home1.png is 72 px wide
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View item = gallery.getSelectedView();
				ImageView img = item == null ? null : (ImageView) item.findViewById(R.id.gallery_img);
				return img != null && "冬季出行指南".equals(((TextView) item.findViewById(R.id.introduction)).getText().toString())
						&& img.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 72
						&& server.logLines().size() > logs;
			}
		});
		// The first new log line must carry the channel parameters, with the package as the
		// channel number.
		assertTrue(server.logLines().get(logs).contains("channelId=&channelNo=com.dalretra.plambus"));
		int at = gallery.getSelectedItemPosition();
		// Four seconds of main-looper time must move the gallery on by exactly one item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(at + 1, gallery.getSelectedItemPosition());
	}

	@Test
	public void overlayEntriesAndBack() throws Exception {
		MainActivity2 home = Robolectric.buildActivity(MainActivity2.class).setup().get();
		View overlay = home.findViewById(R.id.first_mengban);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// The overlay is visible on the first run, and clicking it hides it.
		overlay.performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		// ids and screens run in parallel: the i-th button must start the i-th screen. With no
		// user stored, home_grid7 leads to login.
		int[] ids = { R.id.home_grid1, R.id.home_grid2, R.id.home_grid3, R.id.home_grid4, R.id.home_grid5,
				R.id.home_grid6, R.id.home_grid7, R.id.home_grid8, R.id.home_grid9, R.id.right };
		Class<?>[] screens = { LineSearchActivity.class, RideQueryActivity.class, StationSearchActivity.class,
				StationZhoubianActivity.class, WaitBusRemindActivity.class, ComplaintActivity.class,
				LoginActivity.class, BusInfoActivity.class, CallActivity.class, SettingActivity.class };
		for (int i = 0; i < ids.length; i++) {
			home.findViewById(ids[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// The login prompt shown by home_grid7 is still the latest toast after the loop.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// With a user id stored, the same button opens favourites.
		SharedPreferencesUtil.getinstance(home).setString("user_id", "7");
		home.findViewById(R.id.home_grid7).performClick();
		assertEquals(CollectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// the update check's dialog comes first (the server announces 2.0), then back asks
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && "更新提示".equals(shadowOf(d).getTitle().toString());
			}
		});
		// Back opens an exit dialog: the negative button keeps the screen, and the positive button
		// finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		// the overlay shows only on the first run
		overlay = Robolectric.buildActivity(MainActivity2.class).setup().get().findViewById(R.id.first_mengban);
		assertEquals(View.GONE, overlay.getVisibility());
	}

	@Test
	public void urlExtraOpensTheAnnouncement() {
		// The url extra makes home open the news list, which passes it on to the detail screen.
		// That screen's web view must load exactly this address.
		String url = server.baseUrl() + "notice/9.html";
		MainActivity2 home = Robolectric.buildActivity(MainActivity2.class, new Intent().putExtra("url", url)).setup().get();
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals(BusInfoActivity.class.getName(), list.getComponent().getClassName());
		BusInfoActivity info = Robolectric.buildActivity(BusInfoActivity.class, list).setup().get();
		Intent detail = shadowOf(info).getNextStartedActivity();
		assertEquals(BusInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
		BusInfoDetailActivity page = Robolectric.buildActivity(BusInfoDetailActivity.class, detail).setup().get();
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.about_us_webview)).getLastLoadedUrl());
	}
}
