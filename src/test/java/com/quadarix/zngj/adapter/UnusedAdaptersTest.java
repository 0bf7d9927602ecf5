/*
 * Tests AppointmentAdapter and AdvertsingAdapter directly, binding data fetched synchronously from
 * the server through ItotemNetLib. Reminder tests first add reminders for a user id and read that
 * user's list back, each test using its own id (9103, 9104) so the lists stay separate.
 * tapStatus() checks which drawable the status image shows, clicks it and idles the main looper so
 * the adapter's handler message is delivered before the caller checks what it received.
 */
package com.quadarix.zngj.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalretra.plambus.R;
import com.quadarix.zngj.Env;
import com.quadarix.zngj.bean.AdvertisingListBean;
import com.quadarix.zngj.bean.AppointmentBean;
import com.quadarix.zngj.network.ItotemNetLib;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The adapters no screen uses bind what the server's reminder list and station ads give. */
@RunWith(RobolectricTestRunner.class)
public class UnusedAdaptersTest {

	private Context ctx;
	private ItotemNetLib lib;

	@Before
	public void setUp() throws Exception {
		Env.server();
		ctx = RuntimeEnvironment.getApplication();
		lib = ItotemNetLib.getInstance(ctx);
	}

	@Test
	public void appointmentAdapterShowsStatusAndReportsTaps() throws Exception {
		String guilinlu = lib.getsiteListByLine("62", "0").list.get(2).id;
		lib.addRemind("9103", "08:30", "2", guilinlu, "1620", "1");
		List<AppointmentBean> list = lib.getremindListByUser("9103", "0", "10").list;
		final List<String> got = new ArrayList<String>();
		AppointmentAdapter adapter = new AppointmentAdapter(ctx);
		adapter.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Each message is recorded as its what code and obj, so the final string shows
				// both the action and the reminder id.
				got.add(msg.what + " " + msg.obj);
			}
		});
		adapter.setData(list);
		View row = adapter.getView(0, null, new FrameLayout(ctx));
		assertEquals("62路(长春站-吉林大学)", text(row, R.id.appointment_line));
		assertEquals("桂林路", text(row, R.id.appointment_station));
		assertEquals("08:30", text(row, R.id.appointment_time));
		tapStatus(row, R.drawable.kaiqi); // a new reminder is on ("Y")

		// recode 1 means the status change was accepted; the reread list then shows the reminder
		// off.
		assertEquals(1, lib.changeStatus(list.get(0).id, "N").recode);
		adapter.setData(lib.getremindListByUser("9103", "0", "10").list);
		tapStatus(adapter.getView(0, row, null), R.drawable.zanting);
		// A tap on an on reminder sends 4 and a tap on an off one sends 5, both with the
		// reminder's id.
		assertEquals("[4 " + list.get(0).id + ", 5 " + list.get(0).id + "]", got.toString());
	}

	@Test
	public void appointmentCheckboxFollowsItsRowWhenRecycled() throws Exception {
		String guilinlu = lib.getsiteListByLine("62", "0").list.get(2).id;
		lib.addRemind("9104", "08:30", "2", guilinlu, "1620", "1");
		lib.addRemind("9104", "09:30", "3", guilinlu, "1620", "1");
		AppointmentAdapter adapter = new AppointmentAdapter(ctx);
		adapter.setData(lib.getremindListByUser("9104", "0", "10").list);
		adapter.setvisi(true);
		View row = adapter.getView(0, null, new FrameLayout(ctx));
		((CheckBox) row.findViewById(R.id.item_cb)).setChecked(true);
		// The row checked for position 0 is rebound to position 1 and comes back unchecked, so the
		// check follows positions, not views.
		assertFalse(((CheckBox) adapter.getView(1, row, null).findViewById(R.id.item_cb)).isChecked());
		assertTrue(((CheckBox) adapter.getView(0, row, null).findViewById(R.id.item_cb)).isChecked());
		// list_position holds the checked positions, here only 0.
		assertEquals("[0]", adapter.list_position.toString());
	}

	@Test
	public void advertsingAdapterBindsStationAdsWithTheirImages() throws Exception {
		AdvertisingListBean ads = lib.getadvertisingListBySite("人民广场", null, "0", "10");
		assertEquals(2, ads.list.size());
		// With a width of 720 the image is laid out 660 wide, 60 less.
		AdvertsingAdapter adapter = new AdvertsingAdapter(ctx, 720);
		adapter.addItem(ads.list, true);
		View row = adapter.getView(0, null, new FrameLayout(ctx));
		assertEquals("广场书店冬季特卖", text(row, R.id.advertsing_title));
		assertEquals("凭公交卡八折", text(row, R.id.advertsing_text));
		final ImageView img = (ImageView) row.findViewById(R.id.advertsing_img);
		assertEquals(660, img.getLayoutParams().width);
		// The image loads asynchronously, so the drawable is polled until the served picture
		// replaces the placeholder.
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Drawable d = img.getDrawable();
				return d != null && d.getIntrinsicWidth() == 32; // the served ad1.png, not the bg01 stub
			}
		});
	}

	private static void tapStatus(View row, int drawable) {
		ImageView status = (ImageView) row.findViewById(R.id.appointment_kaiqi);
		// getCreatedFromResId tells which drawable resource built the background, so on and off
		// states are told apart without comparing bitmaps.
		assertEquals(drawable, shadowOf(status.getBackground()).getCreatedFromResId());
		status.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
