/*
 * Robolectric tests for line search, search results, the wait-reminder list and favourites, plus
 * static helpers that other test classes import. listed waits for a list to fill from the server,
 * and row builds a row view from the adapter. text and art read a row's label and background
 * resource, next pops the next started activity, and login writes the user id the screens read
 * from shared preferences.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalretra.plambus.R;
import com.quadarix.zngj.Env;
import com.quadarix.zngj.bean.LineBean;
import com.quadarix.zngj.network.ItotemNetLib;
import com.quadarix.zngj.utils.SharedPreferencesUtil;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinesTest {

	@Before
	public void setUp() throws Exception {
		Env.server();
	}

	/**
	 * Polls through Env.waitFor until the adapter holds exactly count items, since lists fill
	 * asynchronously.
	 */
	static ListView listed(Activity a, int id, final int count) throws Exception {
		final ListView lv = (ListView) a.findViewById(id);
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == count;
			}
		});
		return lv;
	}

	/**
	 * Passing no convertView makes the adapter build a fresh row on every call. Clicks on it run
	 * the adapter's listeners, but the list on screen is untouched and a second call returns a new
	 * view.
	 */
	static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the drawable resource the background was made from, which is how tests tell star and
	 * icon states apart.
	 */
	static int art(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/**
	 * Each call consumes one started intent, so successive calls return activities in the order
	 * they were started.
	 */
	static String next(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Screens read the current user from the user_id preference, which this writes directly.
	 */
	static void login(String userId) {
		SharedPreferencesUtil.getinstance(RuntimeEnvironment.getApplication()).setString("user_id", userId);
	}

	@Test
	public void lineSearchListsRecommendedLinesAndOpensResultsOrDetail() throws Exception {
		LineSearchActivity a = Robolectric.buildActivity(LineSearchActivity.class).setup().get();
		ListView lv = listed(a, R.id.line_search_listview, 6);
		assertEquals("1(长春站-卫星广场)", text(row(lv, 0), R.id.line_recomend_info));
		// An empty search is refused with a toast. With text, the search opens results by line
		// name, and tapping a recommended row opens its detail with the bean.
		a.findViewById(R.id.line_search).performClick();
		assertEquals("路线名不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.line_search_edit)).setText("62");
		a.findViewById(R.id.line_search).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(StationResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("62", next.getStringExtra("line"));
		lv.performItemClick(null, 0, 0);
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(BusLineDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", ((LineBean) next.getSerializableExtra("line")).line_name);
	}

	@Test
	public void resultsByLineOrStationAndTheStarTogglesTheFavourite() throws Exception {
		StationResultActivity byStation = Robolectric.buildActivity(StationResultActivity.class,
				new Intent().putExtra("station", "人民广场")).setup().get();
		// The station 人民广场 gives 4 lines.
		listed(byStation, R.id.station_result_listview, 4);

		StationResultActivity a = Robolectric.buildActivity(StationResultActivity.class,
				new Intent().putExtra("line", "62")).setup().get();
		final ListView lv = listed(a, R.id.station_result_listview, 2);
		assertEquals("长春站-吉林大学", text(row(lv, 0), R.id.station_line_start_end));
		assertEquals(R.drawable.wx1, art(row(lv, 0).findViewById(R.id.station_line_weixing)));
		// Without a stored user, the star opens the login screen.
		row(lv, 0).findViewById(R.id.station_result_shoucang).performClick();
		assertEquals(LoginActivity.class.getName(), next(a));

		login("5601");
		// After login, each click flips the first row's is_collection asynchronously, and the star
		// art follows: xing2 when collected, xing1 otherwise.
		for (final String state : new String[] { "true", "false" }) {
			row(lv, 0).findViewById(R.id.station_result_shoucang).performClick();
			Env.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return ((LineBean) lv.getAdapter().getItem(0)).is_collection.equals(state);
				}
			});
			assertEquals(state.equals("true") ? R.drawable.xing2 : R.drawable.xing1,
					art(row(lv, 0).findViewById(R.id.station_result_shoucang)));
		}
	}

	@Test
	public void waitReminderListsLinesOrOpensTheStoredReminder() throws Exception {
		WaitBusRemindActivity a = Robolectric.buildActivity(WaitBusRemindActivity.class).setup().get();
		ListView lv = listed(a, R.id.wait_bus_listview, 6);
		lv.performItemClick(null, 1, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals("wait", next.getStringExtra("from"));
		assertEquals("1011", ((LineBean) next.getSerializableExtra("line")).id);

		// With a stored line id, a new screen jumps straight to that line's detail and finishes
		// itself.
		SharedPreferencesUtil.getinstance(a).setString("line_id", "1620");
		a = Robolectric.buildActivity(WaitBusRemindActivity.class).setup().get();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(BusLineDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1620", next.getStringExtra("line_id"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void collectionsListOpenAddAndDelete() throws Exception {
		login("5603");
		// The favourite is added through the network lib before the screen opens, so the list
		// starts with one row.
		ItotemNetLib.getInstance(RuntimeEnvironment.getApplication()).addLineCollect("5603", "1620");
		final CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		ListView lv = listed(a, R.id.collection_listview, 1);
		assertEquals(View.VISIBLE, lv.getVisibility());
		assertEquals("62路", text(row(lv, 0), R.id.collection_line_name));
		row(lv, 0).performClick();
		assertEquals("1620", shadowOf(a).getNextStartedActivity().getStringExtra("line_id"));
		a.findViewById(R.id.collection_add).performClick();
		assertEquals(LineSearchActivity.class.getName(), next(a));

		// Deleting the only favourite hides the list and shows the empty view.
		row(lv, 0).findViewById(R.id.collection_delete).performClick();
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.collection_empty).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, lv.getVisibility());
	}

	@Test
	public void aRecycledFavouriteRowHidesTheDeleteButtonOfAnother() throws Exception {
		login("5604");
		ItotemNetLib.getInstance(RuntimeEnvironment.getApplication()).addLineCollect("5604", "1620");
		ItotemNetLib.getInstance(RuntimeEnvironment.getApplication()).addLineCollect("5604", "1621");
		CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		ListView lv = listed(a, R.id.collection_listview, 2);
		View first = row(lv, 0);
		// Pressing at x 200 and releasing at x 20 is a leftward swipe, which reveals the row's
		// delete button.
		first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 10, 0));
		first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 10, 0));
		assertEquals(View.VISIBLE, first.findViewById(R.id.collection_delete).getVisibility());
		// Reusing that row view for position 1 must hide the delete button again so it does not
		// carry over to another favourite.
		View recycled = lv.getAdapter().getView(1, first, lv);
		assertEquals(View.GONE, recycled.findViewById(R.id.collection_delete).getVisibility());
	}
}
