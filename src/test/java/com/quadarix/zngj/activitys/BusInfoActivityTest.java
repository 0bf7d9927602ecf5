/*
 * Robolectric test of the announcement list in BusInfoActivity. It waits for page 1 to load into
 * BusGGInfoAdapter, checks titles and the unread marker, opens one item, then drives
 * PullToRefreshWaterView with synthetic touch drags to load the next page and to refresh. drag()
 * scrolls the list, sends the events, and waits for the header or footer indicator to hide, which
 * marks the end of that load.
 */
package com.quadarix.zngj.activitys;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalretra.plambus.R;
import com.iss.view.pulltorefresh.PullToRefreshWaterView;
import com.quadarix.zngj.Env;
import com.quadarix.zngj.adapter.BusGGInfoAdapter;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BusInfoActivityTest {

	private PullToRefreshWaterView pull;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		Env.server();
	}

	@Test
	public void announcementsPageRefreshAndOpen() throws Exception {
		BusInfoActivity info = Robolectric.buildActivity(BusInfoActivity.class).setup().get();
		pull = (PullToRefreshWaterView) info.findViewById(R.id.bus_info_listview);
		list = pull.getRefreshableView();
		final BusGGInfoAdapter adapter = (BusGGInfoAdapter) list.getAdapter();
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Requiring laid-out children as well as ten items ensures the rows are drawn
				// before their views are read.
				return adapter.getCount() == 10 && list.getChildCount() > 1;
			}
		});
		// newest first; every item is unread; the 32-character title of item 11 is cut to 20
		assertEquals("元旦期间公交运营安排", title(0));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.bus_info_isread).getVisibility());
		assertEquals("1路延长运营时间至二十一点三十分并增加高...", title(1));
		// Row 1 holds item id 11, so its detail url ends with 11.html.
		list.getChildAt(1).performClick();
		Intent detail = shadowOf(info).getNextStartedActivity();
		assertEquals(BusInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("url").endsWith("/notice/11.html"));
		assertEquals("11", detail.getStringExtra("id"));

		// pull up loads the short page 2; pulling up again fetches page 2 again and replaces it
		drag(9, -200);
		// Page 2 is short with two items, making 12 in all.
		assertEquals(12, adapter.getCount());
		drag(11, -200);
		assertEquals(12, adapter.getCount());
		// The second pull-up replaced page 2 instead of appending it, so the count stays 12 and
		// the ids still run down to 1.
		assertEquals("2", adapter.getItem(10).id);
		assertEquals("1", adapter.getItem(11).id);
		// pull down reloads page 1 alone
		drag(0, 200);
		assertEquals(10, adapter.getCount());
		assertEquals("12", adapter.getItem(0).id);
	}

	private String title(int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.bus_info_title)).getText().toString();
	}

	/** Scrolls to the row, drags by dy px and waits for the load the drag started. */
	private void drag(int row, float dy) throws Exception {
		list.setSelection(row);
		// idle lets the list lay out at the new position before the drag begins.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		float y = 300;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int i = 1; i <= 4; i++) {
			// Four moves of dy/4 each, 10 ms apart, then the up at the full offset: for -200 the
			// finger goes from y 300 to y 100.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y + dy, 0));
		// Child 0 is the header indicator for a pull down and child 2 the footer for a pull up. It
		// must be visible right after the release, showing that a load started.
		final View indicator = pull.getChildAt(dy > 0 ? 0 : 2);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return indicator.getVisibility() == View.GONE;
			}
		});
	}
}
