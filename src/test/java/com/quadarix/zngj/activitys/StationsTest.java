/*
 * Tests the station search, name list and nearby screens against the server Env.server() starts
 * before each test. The lists fill off the main thread, so loaded() and waitForToasts() poll
 * through Env.waitFor until an adapter count or a toast count is reached. Nearby tests fix the
 * position through the system property "zngj.location" as "lat,lon" and clear it in finally so
 * later tests are unaffected. next() both pops the started intent and checks which screen it
 * targets.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalretra.plambus.R;
import com.quadarix.zngj.Env;
import com.quadarix.zngj.bean.StationBean;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Station query, stations by name and nearby stations, against the bus server replacement. */
@RunWith(RobolectricTestRunner.class)
public class StationsTest {

	@Before
	public void setUp() throws Exception {
		Env.server();
	}

	@Test
	public void searchScreenListsRecommendedAndOpensTheOtherScreens() throws Exception {
		StationSearchActivity a = Robolectric.buildActivity(StationSearchActivity.class).setup().get();
		// loaded() only waits for one row; the count of six asserted after it shows the whole list
		// is set at once.
		ListView list = loaded(a, R.id.station_search_listview, 1);
		assertEquals("长春站", text(list, 0, R.id.reconmend_station_name));
		assertEquals(6, list.getAdapter().getCount());
		// a tapped name goes without its blanks
		((StationBean) list.getAdapter().getItem(1)).site_name = " 人民 广场\n";
		click(list, 1);
		assertEquals("人民广场", next(a, StationResultActivity.class).getStringExtra("station"));

		// Tapping the input itself opens the name list screen; text set on it afterwards still
		// drives the search button.
		a.findViewById(R.id.station_search_input).performClick();
		next(a, StationListActivity.class);
		((TextView) a.findViewById(R.id.station_search_input)).setText("桂林路");
		a.findViewById(R.id.station_search).performClick();
		assertEquals("桂林路", next(a, StationResultActivity.class).getStringExtra("station"));
		a.findViewById(R.id.station_zhoubian).performClick();
		next(a, StationZhoubianActivity.class);
	}

	@Test
	public void typingANameListsMatchingStations() throws Exception {
		StationListActivity a = Robolectric.buildActivity(StationListActivity.class).setup().get();
		((TextView) a.findViewById(R.id.station_list_et)).setText("广场");
		ListView list = loaded(a, R.id.station_list_listview, 3);
		assertEquals("人民广场", text(list, 0, R.id.item_station_name));
		assertEquals("卫星广场", text(list, 2, R.id.item_station_name));
		click(list, 2);
		assertEquals("卫星广场", next(a, StationResultActivity.class).getStringExtra("station"));
	}

	@Test
	public void nearbyListsStationsNearestFirstWithDistances() throws Exception {
		System.setProperty("zngj.location", "43.9070,125.3310");
		try {
			StationZhoubianActivity a = Robolectric.buildActivity(StationZhoubianActivity.class).setup().get();
			ListView list = loaded(a, R.id.station_zhoubian_listview, 4);
			assertEquals("长春站", text(list, 0, R.id.near_station_name));
			// 长春站 at 0 meters shows the fixed position sits on that station, so it must be listed
			// first.
			assertEquals("0米", text(list, 0, R.id.near_juli));
			int last = 0;
			for (int i = 1; i < list.getAdapter().getCount(); i++) {
				int m = Integer.parseInt(text(list, i, R.id.near_juli).replace("米", ""));
				// Each distance is parsed after removing "米" and must be no smaller than the
				// previous one and at most 3000.
				assertTrue(m >= last && m <= 3000);
				last = m;
			}
			click(list, 1);
			assertEquals(text(list, 1, R.id.near_station_name),
					next(a, StationResultActivity.class).getStringExtra("station"));
		} finally {
			System.clearProperty("zngj.location");
		}
	}

	@Test
	public void noStationFoundShowsTheServerMessage() throws Exception {
		StationListActivity a = Robolectric.buildActivity(StationListActivity.class).setup().get();
		((TextView) a.findViewById(R.id.station_list_et)).setText("无此站");
		waitForToasts(1);
		assertEquals("没有找到相关站点", ShadowToast.getTextOfLatestToast());

		System.setProperty("zngj.location", "40.0000,120.0000");
		try {
			Robolectric.buildActivity(StationZhoubianActivity.class).setup();
			// Toast counts add up within a test, so the second screen waits for a total of two.
			waitForToasts(2);
			assertEquals("没有找到相关站点", ShadowToast.getTextOfLatestToast());
		} finally {
			System.clearProperty("zngj.location");
		}
	}

	@Test
	public void serverDownShowsTheNetworkError() throws Exception {
		// The three screens each show the same network error; the counts 1, 2, 3 are totals across
		// them.
		Env.serverDown(new Callable<Void>() {
			public Void call() throws Exception {
				Robolectric.buildActivity(StationSearchActivity.class).setup();
				waitForToasts(1);
				assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
				StationListActivity l = Robolectric.buildActivity(StationListActivity.class).setup().get();
				((TextView) l.findViewById(R.id.station_list_et)).setText("广场");
				waitForToasts(2);
				assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
				Robolectric.buildActivity(StationZhoubianActivity.class).setup();
				waitForToasts(3);
				assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
				return null;
			}
		});
	}

	@Test
	public void leavingNearbyStopsTheLocationClient() throws Exception {
		ActivityController<StationZhoubianActivity> c = Robolectric.buildActivity(StationZhoubianActivity.class)
				.create().start().postCreate(null).resume();
		c.pause().stop().destroy();
		Env.settle(500);
		// After Env.settle(500), an empty adapter shows no stations were added once the screen was
		// destroyed.
		assertEquals(0, c.get().adapter.getCount());
	}

	/**
	 * Polls until the adapter holds at least atLeast rows and returns the list for further checks.
	 */
	private static ListView loaded(Activity a, int id, final int atLeast) throws Exception {
		final ListView list = (ListView) a.findViewById(id);
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() >= atLeast;
			}
		});
		return list;
	}

	private static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void click(ListView list, int position) {
		// The rendered row is passed as the clicked view and the position doubles as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static Intent next(Activity a, Class<?> screen) {
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * shownToastCount is the total since the test began, so callers pass cumulative counts.
	 */
	private static void waitForToasts(final int count) throws Exception {
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() >= count;
			}
		});
	}
}
