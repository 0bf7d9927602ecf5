/*
 * Drives the ride query screen through its widgets with Robolectric, checking the history JSON it
 * keeps in shared preferences under "lines" and the intent it starts next, then covers
 * SearchActivity and MapActivity as the query opens them. open() builds a fresh screen and drains
 * the main looper, and search() fills both sides and clicks search, so one call both records
 * history and starts the plans screen. Preferences outlive an activity within a test, which the
 * history tests depend on when they call open() again and expect the stored entries back. Map and
 * search screens are simulated by feeding results with receiveResult instead of running them.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.dalretra.plambus.R;
import com.quadarix.zngj.utils.SharedPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideQueryScreensTest {

	/**
	 * setup() runs create, start and resume; idling the main looper afterwards lets work the
	 * screen posted during setup finish before any assertion reads a field.
	 */
	private static RideQueryActivity open() {
		RideQueryActivity a = Robolectric.buildActivity(RideQueryActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	/**
	 * Package-visible so RideResultScreensTest can import it statically; it reads any TextView by
	 * id as a plain String.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Typing straight into both fields skips the pickers, so no coordinates are attached; each
	 * accepted search adds at most one history entry.
	 */
	private static void search(RideQueryActivity a, String start, String end) {
		((TextView) a.findViewById(R.id.ride_start)).setText(start);
		((TextView) a.findViewById(R.id.ride_end)).setText(end);
		a.findViewById(R.id.ride_search).performClick();
	}

	@Test
	public void firstFixFillsStartAndSearchOpensPlans() {
		RideQueryActivity a = open();
		// Nothing was typed, so open() alone must have filled the start field.
		assertEquals("人民广场", text(a, R.id.ride_start));
		a.findViewById(R.id.ride_search).performClick();
		assertEquals("终点不能为空", ShadowToast.getTextOfLatestToast());
		search(a, "", "桂林路");
		assertEquals("起点不能为空", ShadowToast.getTextOfLatestToast());
		search(a, "人民广场", "桂林路");
		// The swap comes after a successful search, so the intent read at 61 is the one that
		// search started, not anything from the swap.
		a.findViewById(R.id.ride_jiaohuan).performClick();
		assertEquals("桂林路", text(a, R.id.ride_start));
		assertEquals(RideResultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void historyKeepsFiveWithoutDuplicatesAndClears() throws Exception {
		RideQueryActivity a = open();
		// Trace: the first five names fill the list; the repeated 长春站 adds nothing because it is
		// already stored; 卫星广场 then pushes out the oldest, 长春站, leaving 重庆路 first and 卫星广场 last.
		// Had a repeat moved to the end instead, 桂林路 would be first.
		for (String end : new String[] { "长春站", "重庆路", "桂林路", "红旗街", "东北师大", "长春站", "卫星广场" }) {
			search(a, "人民广场", end);
		}
		JSONArray h = new JSONObject(SharedPreferencesUtil.getinstance(a).getString("lines")).getJSONArray("linedata");
		assertEquals(5, h.length());
		assertEquals("重庆路", h.getJSONObject(0).getString("endSite"));
		assertEquals("卫星广场", h.getJSONObject(4).getString("endSite"));
		// A new screen rebuilds its list from preferences, so five rows prove the stored entries
		// are read back.
		a = open();
		ListView list = (ListView) a.findViewById(R.id.ride_listview);
		assertEquals(5, list.getAdapter().getCount());
		a.findViewById(R.id.ride_clear).performClick();
		// The adapter fetched before the click reports zero, so clearing empties the same adapter,
		// and storage is left as an empty string.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("", SharedPreferencesUtil.getinstance(a).getString("lines"));
	}

	@Test
	public void mapPickedEndIsSavedAndComesBackFromHistory() {
		RideQueryActivity a = open();
		a.findViewById(R.id.ride_end_choose).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.weizhi_map).performClick();
		Intent map = shadowOf(a).getNextStartedActivityForResult().intent;
		// The end chooser asks the map for type 2, and the map answers with that type as its
		// result code, as the MapActivity test at the end shows.
		assertEquals(2, map.getIntExtra("type", 0));
		shadowOf(a).receiveResult(map, 2, new Intent().putExtra("lat", 43.8535).putExtra("lon", 125.3085));
		ShadowLooper.idleMainLooper();
		// Only coordinates come back from the map; the name in the end field is resolved from them
		// after the looper runs.
		assertEquals("南湖公园", text(a, R.id.ride_end));
		a.findViewById(R.id.ride_search).performClick();
		// The search at 92 stored the picked end, so the first history row of a fresh screen must
		// replay its latitude and longitude.
		a = open();
		((ListView) a.findViewById(R.id.ride_listview)).performItemClick(null, 0, 0);
		Intent again = shadowOf(a).getNextStartedActivity();
		assertEquals(43.8535, again.getDoubleExtra("end_lat", 0), 1e-9);
		assertEquals(125.3085, again.getDoubleExtra("end_lon", 0), 1e-9);
	}

	/** Picks 南湖公园's point on the map for a side (its chooser, and the map's answer code). */
	private static void pickNanhuOnMap(RideQueryActivity a, int choose, int code) {
		a.findViewById(choose).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.weizhi_map).performClick();
		// receiveResult matches the intent taken from the started queue; code is the result code,
		// 1 for the start chooser and 2 for the end one, as the callers pass.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), code,
				new Intent().putExtra("lat", 43.8535).putExtra("lon", 125.3085));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void swapTakesTheMapPointAlongAndARenamedSideDropsIt() {
		RideQueryActivity a = open();
		pickNanhuOnMap(a, R.id.ride_end_choose, 2);
		a.findViewById(R.id.ride_jiaohuan).performClick();
		a.findViewById(R.id.ride_search).performClick();
		Intent plans = shadowOf(a).getNextStartedActivity();
		assertEquals(43.8535, plans.getDoubleExtra("start_lat", 0), 1e-9);
		// A default of -1 still reads 0, so the intent carries end_lat explicitly as 0 once the
		// map point has moved to the start side.
		assertEquals(0, plans.getDoubleExtra("end_lat", -1), 0);

		a.findViewById(R.id.ride_start).performClick();
		// Result code 100 is what SearchActivity returns on back; renaming the start there drops
		// the map point, so start_lat is again 0.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 100,
				new Intent().putExtra("start", "吉林大学").putExtra("end", "人民广场"));
		a.findViewById(R.id.ride_search).performClick();
		assertEquals(0, shadowOf(a).getNextStartedActivity().getDoubleExtra("start_lat", -1), 0);
	}

	@Test
	public void currentPositionReplacesAMapPickedStart() {
		RideQueryActivity a = open();
		pickNanhuOnMap(a, R.id.ride_start_choose, 1);
		a.findViewById(R.id.ride_start_choose).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.weizhi_dangqian).performClick();
		ShadowLooper.idleMainLooper();
		search(a, text(a, R.id.ride_start), "桂林路");
		// 43.8890 is the same latitude the home test expects after setting home from the current
		// position.
		assertEquals(43.8890, shadowOf(a).getNextStartedActivity().getDoubleExtra("start_lat", 0), 1e-9);
	}

	@Test
	public void leavingDropsTheAddressOnItsWay() {
		ActivityController<RideQueryActivity> c = Robolectric.buildActivity(RideQueryActivity.class).setup();
		ShadowLooper.idleMainLooper();
		c.get().findViewById(R.id.ride_start_choose).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.weizhi_dangqian).performClick();
		// The screen is torn down right after asking for the current position, so whatever arrives
		// later must not touch the field.
		c.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
		assertEquals("当前位置", text(c.get(), R.id.ride_start));
	}

	@Test
	public void historyIsReadAgainWhenTheScreenComesBack() throws Exception {
		ActivityController<RideQueryActivity> c = Robolectric.buildActivity(RideQueryActivity.class).setup();
		ShadowLooper.idleMainLooper();
		// While the query screen is stopped, SearchActivity writes one history entry to the same
		// preferences.
		c.pause().stop();
		SearchActivity s = openSearch("吉林大学", "长春站");
		s.findViewById(R.id.search_btn).performClick();
		c.restart().start().resume();
		ListView list = (ListView) c.get().findViewById(R.id.ride_listview);
		// One row after restart shows the list is reread in the start cycle, not only on create.
		assertEquals(1, list.getAdapter().getCount());
		search(c.get(), "人民广场", "桂林路");
		String lines = SharedPreferencesUtil.getinstance(c.get()).getString("lines");
		// Two entries mean the new search appended to the reloaded history instead of overwriting
		// it with the list held before the stop.
		assertEquals(2, new JSONObject(lines).getJSONArray("linedata").length());
	}

	@Test
	public void homeSetFromCurrentPositionOpensPlansFromHere() {
		RideQueryActivity a = open();
		// A long click opens the place chooser for home; a plain click at 172 plans a trip to the
		// saved home.
		a.findViewById(R.id.ride_myhome).performLongClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("选择家", ((TextView) d.findViewById(R.id.weizhi_title)).getText().toString());
		d.findViewById(R.id.weizhi_dangqian).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("人民广场", text(a, R.id.home_text));
		a.findViewById(R.id.ride_myhome).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("当前位置我的家", next.getStringExtra("start") + next.getStringExtra("end"));
		assertEquals(43.8890, next.getDoubleExtra("end_lat", 0), 1e-9);
	}

	// SearchActivity and MapActivity, opened from the transfer query

	private static SearchActivity openSearch(String start, String end) {
		// Every SearchActivity in these tests is opened with "or" set to "start".
		Intent in = new Intent().putExtra("start", start).putExtra("end", end).putExtra("or", "start");
		return Robolectric.buildActivity(SearchActivity.class, in).setup().get();
	}

	@Test
	public void suggestionFillsStartAndSearchStoresAndOpensPlans() {
		SearchActivity a = openSearch("", "长春站");
		((TextView) a.findViewById(R.id.search_start)).setText("广场");
		// Suggestions for the typed text are filled on the main looper, so it is idled before
		// counting rows.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) a.findViewById(R.id.search_listview);
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("工农广场", text(a, R.id.search_start));
		a.findViewById(R.id.search_btn).performClick();
		// The stored JSON carries the picked name as startSite, so history records the suggestion
		// chosen, not the fragment typed.
		assertTrue(SharedPreferencesUtil.getinstance(a).getString("lines").contains("\"startSite\":\"工农广场\""));
		assertEquals("长春站", shadowOf(a).getNextStartedActivity().getStringExtra("end"));
	}

	@Test
	public void swapThenSearchTakesTheCoordinatesAlong() {
		Intent in = new Intent().putExtra("start", "人民广场").putExtra("end", "南湖公园")
				.putExtra("end_lat", 43.8535).putExtra("end_lon", 125.3085).putExtra("or", "start");
		SearchActivity a = Robolectric.buildActivity(SearchActivity.class, in).setup().get();
		a.findViewById(R.id.search_jiaohuan).performClick();
		a.findViewById(R.id.search_btn).performClick();
		Intent plans = shadowOf(a).getNextStartedActivity();
		assertEquals(43.8535, plans.getDoubleExtra("start_lat", 0), 1e-9);
		// As on the query screen, a swap moves the end point to the start and leaves end_lat
		// present as 0.
		assertEquals(0, plans.getDoubleExtra("end_lat", -1), 0);
	}

	@Test
	public void backReturnsBothTexts() {
		SearchActivity a = openSearch("人民广场", "桂林路");
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// 100 is the result code the query screen's test feeds back at 120.
		assertEquals(100, shadowOf(a).getResultCode());
		Intent back = shadowOf(a).getResultIntent();
		assertEquals("人民广场桂林路", back.getStringExtra("start") + back.getStringExtra("end"));
	}

	@Test
	public void longPressThenChooseReturnsThePointWithTheType() {
		MapActivity a = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("type", 2)).setup().get();
		assertEquals("选择终点", text(a, R.id.title));
		MapView map = (MapView) a.findViewById(R.id.map);
		// The long press at screen point (10, 20) adds a button as the map's last child, which is
		// why getChildAt uses getChildCount() - 1.
		map.performLongClick(10, 20);
		Button choose = (Button) map.getChildAt(map.getChildCount() - 1);
		assertEquals("选择此点", choose.getText().toString());
		choose.performClick();
		assertEquals(2, shadowOf(a).getResultCode());
		Intent point = shadowOf(a).getResultIntent();
		// The returned latitude must equal the map's own conversion of the pressed point, so no
		// rounding happens on the way out.
		assertEquals(map.fromScreenLocation(10, 20).latitude, point.getDoubleExtra("lat", 0), 1e-9);
		assertTrue(point.getDoubleExtra("lon", 0) > 125);
	}
}
