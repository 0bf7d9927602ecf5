/*
 * Robolectric tests for the bus line detail screen and the wait-bus service, run against the
 * in-process server from Env. The server's clock is pinned to 08:00 city time before each test and
 * put back on the system clock after it. line62 logs a user in and fetches the line bean, and open
 * builds the screen with its device time set, then waits for the six stop rows. cars, remind and
 * floating read the bus count, drive the reminder dialog and find the floating bar. Server time
 * decides where the buses are, while nowtime alone decides whether the screen asks for them.
 */
package com.quadarix.zngj.activitys;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;

import com.dalretra.plambus.R;
import com.quadarix.zngj.Env;
import com.quadarix.zngj.bean.LineBean;
import com.quadarix.zngj.network.ItotemNetLib;
import com.quadarix.zngj.service.WaitBusService;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static com.quadarix.zngj.activitys.LinesTest.art;
import static com.quadarix.zngj.activitys.LinesTest.row;
import static com.quadarix.zngj.activitys.LinesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Line 62: 05:30-22:00, 6 stops. At the server's 08:00 one bus is between 长春站 and 重庆路, one
 * between 工农广场 and 南湖公园. The screen's service-hours check reads the device time from its
 * field nowtime, set before onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class BusLineDetailActivityTest {

	/**
	 * Both the pinned clock and the restored clock use this zone, so the server's 08:mm is local
	 * time there.
	 */
	static final ZoneId CITY = ZoneId.of("Asia/Shanghai");

	@Before
	public void setUp() throws Exception {
		at(0);
	}

	/**
	 * Pins the server clock to 08:minute on one fixed day; for example, at(3) gives 08:03, which
	 * moves the buses one stretch along as described at waitBus. minute must be 0 to 59, or
	 * LocalDateTime.of throws.
	 */
	static void at(int minute) throws Exception {
		Env.server().clock = Clock.fixed(LocalDateTime.of(2026, 12, 1, 8, minute).atZone(CITY).toInstant(), CITY);
	}

	@After
	public void tearDown() throws Exception {
		// Puts the server back on the system clock so the pinned time does not outlive the test.
		Env.server().clock = Clock.system(CITY);
	}

	/**
	 * Stores userId as the logged-in user before fetching, so the bean's is_collection follows
	 * that user's favourites. It then takes the first line the server returns for the name "62".
	 */
	static LineBean line62(String userId) throws Exception {
		LinesTest.login(userId);
		return ItotemNetLib.getInstance(RuntimeEnvironment.getApplication()).getlinelistforname("62", userId).list.get(0);
	}

	/**
	 * nowtime has to be written on the built but not yet set-up activity, because onCreate reads
	 * it. Waiting for 6 rows makes sure the stop list has arrived from the server before the test
	 * goes on.
	 */
	static ActivityController<BusLineDetailActivity> open(Intent intent, String now) throws Exception {
		ActivityController<BusLineDetailActivity> c = Robolectric.buildActivity(BusLineDetailActivity.class, intent);
		c.get().nowtime = now;
		LinesTest.listed(c.setup().get(), R.id.bus_line_detail_listview, 6);
		return c;
	}

	/**
	 * With wait true this polls until car_count holds only digits, because the count arrives
	 * asynchronously. With wait false it reads the text at once, so callers settle first to let
	 * the non-operating message appear.
	 */
	static String cars(final BusLineDetailActivity a, final boolean wait) throws Exception {
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !wait || a.car_count.getText().toString().matches("\\d+");
			}
		});
		return a.car_count.getText().toString();
	}

	/**
	 * Idling the main looper lets the row click's dialog appear. The loop presses the right arrow
	 * stopsAhead − 1 times; for example, remind(a, 4, 2) presses it once before confirming.
	 */
	static void remind(BusLineDetailActivity a, int station, int stopsAhead) {
		row(a.listview, station).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		for (int i = 1; i < stopsAhead; i++) {
			d.findViewById(R.id.wait_set_dialog_right1).performClick();
		}
		d.findViewById(R.id.wait_set_dialog_queren).performClick();
	}

	/** The floating copy of the reminder bar, or null. */
	static View floating() {
		// Only top-level views added to the window manager are checked. The bar inside the
		// activity's own layout therefore never matches, and a hit means the separate floating
		// copy is attached.
		ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		for (View v : wm.getViews()) {
			if (v.getId() == R.id.xuanfu_layout) {
				return v;
			}
		}
		return null;
	}

	@Test
	@Config(qualifiers = "w320dp-h320dp")
	public void detailShowsBusesTogglesFavouriteSharesAndSetsTheReminder() throws Exception {
		ActivityController<BusLineDetailActivity> c = open(new Intent().putExtra("line", line62("5701")), "08:00");
		final BusLineDetailActivity a = c.get();
		assertEquals("62路", a.name.getText().toString());
		// There are two buses at 08:00, per the class comment. Rows 1 (重庆路) and 4 (南湖公园) are the
		// stops just ahead of them, so row 1 shows a distance, row 2 does not, and row 4 gets the
		// dian2 icon.
		assertEquals("2", cars(a, true));
		assertEquals(View.VISIBLE, row(a.listview, 1).findViewById(R.id.bus_line_detail_juli).getVisibility());
		assertEquals(View.GONE, row(a.listview, 2).findViewById(R.id.bus_line_detail_juli).getVisibility());
		assertEquals(R.drawable.dian2, art(row(a.listview, 4).findViewById(R.id.line_detail_item_icon)));

		// Each click flips is_collection asynchronously. The star art and 5701's favourite list on
		// the server must follow: 1 entry after adding, 0 after removing.
		for (final String state : new String[] { "true", "false" }) {
			a.shoucang.performClick();
			Env.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return a.bean.is_collection.equals(state);
				}
			});
			assertEquals(state.equals("true") ? R.drawable.xing2 : R.drawable.xing1, art(a.shoucang));
			assertEquals(state.equals("true") ? 1 : 0, ItotemNetLib.getInstance(a).getcollectListByUser("5701").list.size());
		}

		// The right button opens the share panel. WeChat sharing is checked through the text of
		// the SDK's last request, and Weibo through the chooser intent it starts.
		a.findViewById(R.id.right).performClick();
		assertEquals(View.VISIBLE, a.share_layout.getVisibility());
		a.share_weixin.performClick();
		assertTrue(((WXTextObject) WXAPIFactory.lastReq.message.mediaObject).text.contains("62路"));
		a.share_sina.performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).getNextStartedActivity().getAction());

		remind(a, 4, 2);
		assertEquals("桂林路", shadowOf(a).getNextStartedService().getStringExtra("station"));
		assertEquals("南湖公园", a.station_name.getText().toString());
		assertEquals("1620", SharedPreferencesUtil.getinstance(a).getString("line_id"));
		assertEquals(R.drawable.dctx2, art(a.ring));

		c.windowFocusChanged(true);
		// Scrolling the bar to the top attaches a floating copy showing the same station;
		// scrolling back to 0 removes it.
		a.findViewById(R.id.scrollView).scrollTo(0, a.findViewById(R.id.xuanfu_layout).getTop());
		assertEquals("南湖公园", text(floating(), R.id.xuanfu_station));
		a.findViewById(R.id.scrollView).scrollTo(0, 0);
		assertNull(floating());

		// The ring asks for confirmation. After the positive button, the stored station and the
		// bar text are emptied and the icon returns to dctx1.
		a.ring.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", SharedPreferencesUtil.getinstance(a).getString("station"));
		assertEquals("", a.station_name.getText().toString());
		assertEquals(R.drawable.dctx1, art(a.ring));
		c.pause().stop();
	}

	@Test
	public void busesAreAskedForOnlyInServiceHours() throws Exception {
		LineBean line = line62("");
		// Both bounds of 05:30-22:00 are inclusive, so only 05:29 and 22:01 fall outside.
		String[] times = { "05:29", "05:30", "22:00", "22:01" };
		for (int i = 0; i < times.length; i++) {
			ActivityController<BusLineDetailActivity> c = open(new Intent().putExtra("line", line), times[i]);
			if (i == 1 || i == 2) {
				assertEquals(times[i], "2", cars(c.get(), true));
				assertNotNull(times[i], c.get().timer);
			} else {
				// Outside service hours there is no count to wait for, so a 300 ms settle lets the
				// message show. No refresh timer is created.
				Env.settle(300);
				assertEquals(times[i], "非运营时间，线上无车辆", cars(c.get(), false));
				assertNull(times[i], c.get().timer);
			}
			c.pause().stop();
		}
	}

	@Test
	public void byLineIdAndAReminderTooNearTheFirstStationIsRefused() throws Exception {
		// Opened by id alone, the screen fetches the line itself. At 23:00 it shows the
		// non-operating message and creates no timer.
		ActivityController<BusLineDetailActivity> night = open(new Intent().putExtra("line_id", "1621"), "23:00");
		Env.settle(300);
		assertEquals("非运营时间，线上无车辆", cars(night.get(), false));
		assertNull(night.get().timer);
		night.pause().stop();
		ActivityController<BusLineDetailActivity> c = open(new Intent().putExtra("line_id", "1621"), "08:00");
		assertEquals("吉林大学-长春站", c.get().start_end.getText().toString());
		assertEquals("2", cars(c.get(), true));
		assertNotNull(c.get().timer);
		// Asking for two stops ahead of row 2 is refused with a toast. No service is started and
		// no station is stored.
		remind(c.get(), 2, 2);
		assertEquals("提醒站数必须小于始发站数", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(c.get()).getNextStartedService());
		assertEquals("", SharedPreferencesUtil.getinstance(c.get()).getString("station"));
		c.pause().stop();
	}

	@Test
	public void favouriteRefusedByTheServerKeepsTheOldStar() throws Exception {
		LineBean line = line62("5702");
		// collected meanwhile elsewhere: the server refuses it
		ItotemNetLib.getInstance(RuntimeEnvironment.getApplication()).addLineCollect("5702", line.id);
		// At 23:00 the screen asks for no buses, so the favourite request is the only one in
		// flight.
		ActivityController<BusLineDetailActivity> c = open(new Intent().putExtra("line", line), "23:00");
		c.get().shoucang.performClick();
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已收藏该线路".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(R.drawable.xing1, art(c.get().shoucang));
		assertEquals("false", c.get().bean.is_collection);
		c.pause().stop();
	}

	@Test
	public void buttonsBeforeTheLineIsKnownDoNotCrash() throws Exception {
		// 9999 matches no line, so after settling the bean is still null and every button must
		// cope with that. ring answers with a prompt to pick a stop, and other opens line search.
		BusLineDetailActivity a = Robolectric.buildActivity(BusLineDetailActivity.class,
				new Intent().putExtra("line_id", "9999")).setup().get();
		Env.settle(300);
		assertNull(a.bean);
		a.share_weixin.performClick();
		a.shoucang.performClick();
		a.ring.performClick();
		assertEquals("选择站点添加等车提醒", ShadowToast.getTextOfLatestToast());
		a.other.performClick();
		assertEquals(LineSearchActivity.class.getName(), LinesTest.next(a));
	}

	@Test
	public void refreshStartsAgainWhenTheUserComesBack() throws Exception {
		Intent[] intents = { new Intent().putExtra("line", line62("")), new Intent().putExtra("line_id", "1620") };
		for (Intent intent : intents) {
			ActivityController<BusLineDetailActivity> c = open(intent, "08:00");
			cars(c.get(), true);
			// A full pause, stop, restart and resume stands for the user leaving the screen and
			// coming back.
			c.pause().stop().restart().resume();
			// cancel() answers true only for a task that is still scheduled
			assertTrue(c.get().task.cancel());
			c.pause().stop();
		}
	}

	@Test
	public void blinkStopsWhenTheScreenIsClosed() throws Exception {
		ActivityController<BusLineDetailActivity> c = open(new Intent().putExtra("line", line62("")), "23:00");
		// After destroy, 600 ms of main-looper time must leave shandong's visibility as it was, so
		// no blink callback outlives the screen.
		c.pause().stop().destroy();
		int shown = c.get().shandong.getVisibility();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(shown, c.get().shandong.getVisibility());
	}

	/** Warning at 工农广场. At 08:03 the buses are between 重庆路/桂林路 and 南湖公园/吉林大学. */
	static ServiceController<WaitBusService> waitBus(int minute) throws Exception {
		at(minute);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitBusService.class);
		intent.putExtra("line", line62("")).putExtra("station", "工农广场");
		// create followed by startCommand with flags 0 and start id 1 runs the service the way a
		// normal start would.
		return Robolectric.buildService(WaitBusService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void waitBusServiceAlertsOnlyAtTheWarningStationAndStopEndsIt() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// At 08:03 no bus is at 工农广场, so after a second nothing has been posted and the service
		// keeps running.
		ServiceController<WaitBusService> away = waitBus(3);
		Env.settle(1000);
		assertEquals(0, shadowOf(nm).size());
		assertFalse(shadowOf(away.get()).isStoppedBySelf());
		// A fresh instance's stop() ends the running service, so stop works through state shared
		// between instances.
		new WaitBusService().stop();
		assertTrue(shadowOf(away.get()).isStoppedBySelf());

		// At 08:00 a bus is between 工农广场 and 南湖公园, so the service alerts once, with sound and a
		// 1000 ms vibration, and then stops itself.
		final ServiceController<WaitBusService> near = waitBus(0);
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(near.get()).isStoppedBySelf();
			}
		});
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(1, shadowOf(nm).size());
		assertTrue(n.extras.getString(Notification.EXTRA_TEXT).contains("62路车已到工农广场"));
		assertTrue((n.defaults & Notification.DEFAULT_SOUND) != 0);
		assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}
}
