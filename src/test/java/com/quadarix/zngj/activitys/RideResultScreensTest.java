/*
 * Tests the transfer plans screen and the plan detail screen against the bus server started before
 * each test. Plans are read through the ListView's adapter: row() renders one row and returns its
 * route text such as "62路(4站)", and the order, swap, sorting buttons, ambiguous-name dialogs and
 * empty results are checked after a click plus an idle of the main looper. detail() links the two
 * screens by opening the first plan, building RideResultDetailActivity from the intent the plans
 * screen started, and polling until its line lookup ends and the stop list has rows.
 */
package com.quadarix.zngj.activitys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.dalretra.plambus.R;
import com.quadarix.zngj.Env;
import com.quadarix.zngj.adapter.RideResultAdapter;
import com.quadarix.zngj.view.BusLineLayout;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.quadarix.zngj.activitys.RideQueryScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RideResultScreensTest {

	/** The bus rows look their line up on the server. */
	@Before
	public void setUp() throws Exception {
		Env.server();
	}

	/**
	 * Idling after setup lets the plan search and any follow-up the screen posts finish before the
	 * adapter is read.
	 */
	private static RideResultActivity open(Intent in) {
		RideResultActivity a = Robolectric.buildActivity(RideResultActivity.class, in).setup().get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	private static ListAdapter plans(RideResultActivity a) {
		return ((ListView) a.findViewById(R.id.ride_result_listview)).getAdapter();
	}

	/**
	 * A null convertView forces a freshly inflated row, so the text always reflects the adapter's
	 * current order.
	 */
	private static String row(ListAdapter plans, int i) {
		return ((TextView) plans.getView(i, null, null).findViewById(R.id.result_item_lu)).getText().toString();
	}

	@Test
	public void plansSwapAndOpenDetail() {
		RideResultActivity a = open(new Intent().putExtra("start", "长春站").putExtra("end", "南湖公园"));
		ListAdapter plans = plans(a);
		assertEquals(2, plans.getCount());
		assertEquals("62路(4站)", row(plans, 0));
		a.findViewById(R.id.ride_result_huan).performClick();
		ShadowLooper.idleMainLooper();
		// After the swap the first step starts at the former end, so the plans were searched again
		// in the other direction.
		assertEquals("南湖公园站", ((TransitRouteLine) plans.getItem(0)).getAllStep().get(0).getEntrace().getTitle());
		plans.getView(0, null, null).findViewById(R.id.result_item).performClick();
		// The detail intent's end is 长春站 because the endpoints were swapped before the row was
		// clicked.
		assertEquals("长春站", shadowOf(a).getNextStartedActivity().getStringExtra("end"));
	}

	@Test
	public void quickestAndFewestChangesPutDifferentPlansFirst() {
		RideResultActivity a = open(new Intent().putExtra("start", "欧亚卖场").putExtra("end", "卫星广场"));
		// By default the two-bus plan comes first; the fewest-changes button puts the single 88路
		// plan first, and the quickest button restores the first order.
		assertEquals("6路(3站)-1路(1站)", row(plans(a), 0));
		a.findViewById(R.id.ride_result_shaohuancheng).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("88路(1站)", row(plans(a), 0));
		a.findViewById(R.id.ride_result_zuikuaijie).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("6路(3站)-1路(1站)", row(plans(a), 0));
	}

	@Test
	public void ambiguousStartThenEndAskTheUser() {
		RideResultActivity a = open(new Intent().putExtra("start", "广场").putExtra("end", "公园"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Both names match several places, so the start is asked about first with three
		// candidates.
		assertEquals(3, d.getListView().getAdapter().getCount());
		shadowOf(d).clickOnItem(0);
		ShadowLooper.idleMainLooper();
		assertEquals("人民广场", text(a, R.id.result_start));
		// A second dialog for the end appears only after the start choice is applied; its third
		// item, 长春公园, then leads to the 25路 plan.
		d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("长春公园", d.getListView().getAdapter().getItem(2));
		shadowOf(d).clickOnItem(2);
		ShadowLooper.idleMainLooper();
		assertEquals("长春公园", text(a, R.id.result_end));
		assertEquals("25路(1站)", row(plans(a), 0));
	}

	@Test
	public void swapGivesTheHomeLabelTheNodeItHad() {
		RideResultActivity a = open(new Intent().putExtra("start", "我的家").putExtra("end", "当前位置")
				.putExtra("start_lat", 43.8535).putExtra("start_lon", 125.3085)
				.putExtra("lat", 43.8725).putExtra("lon", 125.3160));
		a.findViewById(R.id.ride_result_huan).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("我的家", text(a, R.id.result_end));
		TransitRouteLine plan = (TransitRouteLine) plans(a).getItem(0);
		// The last step's exit latitude equals the former start_lat, so the home label and its
		// coordinates travel together through the swap.
		assertEquals(43.8535, plan.getAllStep().get(plan.getAllStep().size() - 1).getExit().getLocation().latitude, 1e-9);
	}

	@Test
	public void noPlansAfterPlansEmptyTheList() {
		RideResultActivity a = open(new Intent().putExtra("start", "长春站").putExtra("end", "南湖公园"));
		ListView list = (ListView) a.findViewById(R.id.ride_result_listview);
		RideResultAdapter adapter = (RideResultAdapter) list.getAdapter();
		// Empty data, a layout pass, then null: the count stays 0, so null is taken as no plans.
		adapter.setData(new ArrayList<TransitRouteLine>());
		list.layout(0, 0, 480, 800);
		adapter.setData(null);
		assertEquals(0, adapter.getCount());
	}

	@Test
	public void unknownPlaceFindsNothing() {
		RideResultActivity a = open(new Intent().putExtra("start", "长春站").putExtra("end", "不存在"));
		assertEquals("抱歉，未找到结果", ShadowToast.getTextOfLatestToast());
		assertEquals(0, plans(a).getCount());
	}

	// RideResultDetailActivity (with BusLineLayout), opened from a plan

	/** The plans screen's first plan, opened; waits for its bus row's stops and line lookup. */
	private static RideResultDetailActivity detail(Intent plansIntent) throws Exception {
		RideResultActivity plans = open(plansIntent);
		plans(plans).getView(0, null, null).findViewById(R.id.result_item).performClick();
		// Dialogs shown so far are counted first, so the one at index shown is the lookup dialog
		// the detail screen opens.
		int shown = ShadowDialog.getShownDialogs().size();
		final RideResultDetailActivity a = Robolectric.buildActivity(RideResultDetailActivity.class,
				shadowOf(plans).getNextStartedActivity()).setup().get();
		final Dialog lookup = ShadowDialog.getShownDialogs().get(shown);
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both conditions must hold: the lookup dialog closed and the stop list filled.
				return !lookup.isShowing() && ((ListView) a.findViewById(R.id.bus_station_listview)).getAdapter().getCount() > 0;
			}
		});
		return a;
	}

	@Test
	public void walkAndBusRowsStopsLiveLinkMapAndShare() throws Exception {
		RideResultDetailActivity a = detail(new Intent().putExtra("start", "当前位置").putExtra("end", "长春站")
				.putExtra("lat", 43.8725).putExtra("lon", 125.3160));
		LinearLayout body = (LinearLayout) a.findViewById(R.id.result_detail_body);
		// The first plan has two parts: a walking row, whose third child text starts with 步行, then
		// one bus row.
		assertEquals(2, body.getChildCount());
		assertTrue(((TextView) ((LinearLayout) body.getChildAt(0)).getChildAt(2)).getText().toString().startsWith("步行"));
		BusLineLayout bus = (BusLineLayout) body.getChildAt(1);
		assertEquals("桂林路站", text(a, R.id.bus_line_start));
		ListAdapter stops = ((ListView) bus.findViewById(R.id.bus_station_listview)).getAdapter();
		assertEquals(2, stops.getCount());
		assertEquals("重庆路", stops.getItem(0));
		bus.findViewById(R.id.bus_name_layout).performClick();
		Intent live = shadowOf(a).getNextStartedActivity();
		assertEquals(BusLineDetailActivity.class.getName(), live.getComponent().getClassName());
		// A line with live data opens BusLineDetailActivity with the line id, here "1621".
		assertEquals("1621", live.getStringExtra("line_id"));

		a.findViewById(R.id.right).performClick();
		// The right button now reads 详情 while the map is visible, so it toggles between map and
		// details.
		assertEquals("详情", text(a, R.id.right));
		assertEquals(View.VISIBLE, a.findViewById(R.id.map).getVisibility());

		a.findViewById(R.id.result_detail_share_btn).performClick();
		a.findViewById(R.id.share_weixin).performClick();
		// The shared text is taken from the last request sent through WXAPIFactory.
		String share = ((WXTextObject) WXAPIFactory.lastReq.message.mediaObject).text;
		assertTrue(share, share.startsWith("我要从当前位置到长春站.步行"));
		assertTrue(share, share.contains(",乘62路,经过2站,到达长春站"));
	}

	@Test
	public void detailWithoutAStoredPlanShowsTheNames() {
		RideResultDetailActivity a = Robolectric.buildActivity(RideResultDetailActivity.class,
				new Intent().putExtra("start", "长春站").putExtra("end", "南湖公园")).setup().get();
		assertEquals("长春站", text(a, R.id.result_detail_start));
		// Without a plan from the list screen only the names show and no step rows are built.
		assertEquals(0, ((LinearLayout) a.findViewById(R.id.result_detail_body)).getChildCount());
	}

	@Test
	public void lineWithoutGpsHasNoLiveLink() throws Exception {
		RideResultDetailActivity a = detail(new Intent().putExtra("start", "卫星广场").putExtra("end", "会展中心"));
		a.findViewById(R.id.bus_name_layout).performClick();
		// When the bus row's line has no live data, clicking it shows a toast and starts nothing.
		assertEquals("暂不支持此路线", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
