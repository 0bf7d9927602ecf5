/*
 * Robolectric tests for the reminder editor. They walk AppointmentAddActivity through picking a
 * line in LineSearchByNameActivity, a station and an index from two spinners, days in
 * SettingAlarmTimeRepeatUI and a time in the dialog, feeding each picker's result back with
 * receiveResult. Saved reminders are read back from the server through ItotemNetLib, and user ids
 * 9101 and 9102 keep the two tests' data apart. The line-picker tests cover an empty search and a
 * failed one, and the last test checks SimpleCheckItem built in code and from attributes.
 */
package com.quadarix.zngj.activitys;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalretra.plambus.R;
import com.quadarix.zngj.Env;
import com.quadarix.zngj.bean.AppointmentBean;
import com.quadarix.zngj.bean.LineBean;
import com.quadarix.zngj.network.ItotemNetLib;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.quadarix.zngj.view.SimpleCheckItem;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The days picker and the push reminder's add / edit / delete. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentAddActivityTest {

	private ItotemNetLib lib;

	@Before
	public void setUp() throws Exception {
		Env.server();
		// The same library the activities use; here it is called directly to seed and read the
		// server's data.
		lib = ItotemNetLib.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
	}

	@Test
	public void addsReminderWithLineStationDaysAndTime() throws Exception {
		final AppointmentAddActivity add = Robolectric.buildActivity(AppointmentAddActivity.class).setup().get();
		assertTrue(((CheckBox) add.findViewById(R.id.checkBox)).isChecked()); // a new reminder is on
		// Each save made before a field is set must toast the missing field and leave the screen
		// open. Across the test this fixes the order of checks: line, station, days, time, then
		// login.
		save(add, "请选择线路");

		add.findViewById(R.id.add_appointment_line_name).performClick();
		Intent pick = shadowOf(add).getNextStartedActivity();
		// The picker is built with the intent the editor started, as if Android had launched it.
		LineSearchByNameActivity search = Robolectric.buildActivity(LineSearchByNameActivity.class, pick).setup().get();
		((EditText) search.findViewById(R.id.line_search_by_name_line_name)).setText("62");
		final ListView lines = (ListView) search.findViewById(R.id.line_search_by_name_listview);
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Searching 62 is expected to return exactly two lines.
				return lines.getCount() == 2;
			}
		});
		lines.performItemClick(null, 0, 0);
		assertEquals(100, shadowOf(search).getResultCode());
		// Result code 100 carries the chosen LineBean back to the editor.
		shadowOf(add).receiveResult(pick, 100, shadowOf(search).getResultIntent());
		assertEquals("62路", text(add, R.id.add_appointment_line_name_text));
		save(add, "请选择站点"); // the station list has not arrived yet

		Spinner stations = stations(add);
		assertEquals("重庆路", stations.getItemAtPosition(0)); // the first stop 长春站 is left out
		stations.setSelection(1);
		((Spinner) add.findViewById(R.id.add_appointment_spinner2)).setSelection(1);
		save(add, "请选择日程");

		add.findViewById(R.id.add_appointment_week).performClick();
		Intent days = shadowOf(add).getNextStartedActivity();
		SettingAlarmTimeRepeatUI repeat = Robolectric.buildActivity(SettingAlarmTimeRepeatUI.class, days).setup().get();
		repeat.findViewById(R.id.right).performClick();
		// Confirming with no day checked is refused with a toast.
		assertEquals("至少选择一天", ShadowToast.getTextOfLatestToast());
		repeat.findViewById(R.id.monday).performClick();
		repeat.findViewById(R.id.wednesday).performClick();
		repeat.findViewById(R.id.sunday).performClick();
		repeat.findViewById(R.id.right).performClick();
		assertEquals(10, shadowOf(repeat).getResultCode());
		// Days come back as numbers from Monday 1 to Sunday 7, joined by commas. The editor shows
		// 1,3,7 as 周一 三 日 with a trailing space.
		assertEquals("1,3,7", shadowOf(repeat).getResultIntent().getStringExtra("selectTime"));
		shadowOf(add).receiveResult(days, 10, shadowOf(repeat).getResultIntent());
		assertEquals("周一 三 日 ", text(add, R.id.add_appointment_week_text));
		save(add, "请选择时间");

		add.findViewById(R.id.add_appointment_time).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The editor shows hours and minutes zero-padded, so 7:05 becomes 07:05.
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("07:05", text(add, R.id.add_appointment_time_text));

		// With no user_id stored, the save asks for login and starts LoginActivity. Storing an id
		// directly then lets the same click go through.
		save(add, "请先登录");
		assertEquals(LoginActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		SharedPreferencesUtil.getinstance(add).setString("user_id", "9101");
		add.findViewById(R.id.add_appoint_baocun).performClick();
		waitFinishing(add);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// Reads the first page of up to ten reminders for this user and expects the new one at the
		// top.
		AppointmentBean saved = lib.getremindListByUser("9101", "0", "10").list.get(0);
		// spinner position 1 is the line's third stop: the save adds the one left out
		assertEquals("1620 桂林路 2 1,3,7 07:05", saved.line_id + " " + saved.reach_site_name + " "
				+ saved.remind_index + " " + saved.remind_day + " " + saved.remind_time);
	}

	@Test
	public void editShowsStoredValuesSavesChangesAndDeletes() throws Exception {
		String guilinlu = lib.getsiteListByLine("62", "0").list.get(2).id;
		lib.addRemind("9102", "07:05", "1,3,7", guilinlu, "1620", "2");
		AppointmentBean bean = lib.getremindListByUser("9102", "0", "10").list.get(0);

		// An intent carrying an existing AppointmentBean opens the editor with the bean's values
		// filled in.
		Intent edit = new Intent().putExtra("appointment", bean);
		final AppointmentAddActivity add = Robolectric.buildActivity(AppointmentAddActivity.class, edit).setup().get();
		CheckBox on = (CheckBox) add.findViewById(R.id.checkBox);
		assertTrue(on.isChecked()); // status "Y"
		assertEquals("周一 三 日 ", text(add, R.id.add_appointment_week_text));
		assertEquals("07:05", text(add, R.id.add_appointment_time_text));
		assertEquals(1, ((Spinner) add.findViewById(R.id.add_appointment_spinner2)).getSelectedItemPosition());
		Spinner stations = stations(add);
		assertEquals("桂林路", stations.getSelectedItem());

		on.setChecked(false);
		// Spinner position p stands for stop p + 1 of the line, so position 3 saves the fifth
		// stop.
		stations.setSelection(3);
		add.findViewById(R.id.add_appoint_baocun).performClick();
		waitFinishing(add);
		List<AppointmentBean> list = lib.getremindListByUser("9102", "0", "10").list;
		// Unchecking the box stores status N, and the new station replaces the old one.
		assertEquals("N 南湖公园", list.get(0).remind_status + " " + list.get(0).reach_site_name);

		// A fresh editor from the same intent deletes that reminder, after which the user's list
		// is empty.
		AppointmentAddActivity again = Robolectric.buildActivity(AppointmentAddActivity.class, edit).setup().get();
		again.findViewById(R.id.add_appoint_delete).performClick();
		waitFinishing(again);
		assertTrue(lib.getremindListByUser("9102", "0", "10").list.isEmpty());
	}

	@Test
	public void linePickerStillPicksItsRowAfterANameFindsNothing() throws Exception {
		LineSearchByNameActivity search = Robolectric.buildActivity(LineSearchByNameActivity.class).setup().get();
		EditText name = (EditText) search.findViewById(R.id.line_search_by_name_line_name);
		final ListView lines = (ListView) search.findViewById(R.id.line_search_by_name_listview);
		// Typing alone starts a search; no button is pressed.
		name.setText("2");
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lines.getCount() > 0;
			}
		});
		LineBean first = (LineBean) lines.getItemAtPosition(0);
		// A search that matches nothing toasts but keeps the previous rows, so clicking row 0
		// still returns the first line found for 2.
		name.setText("29");
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "没有找到相关线路".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		lines.performItemClick(null, 0, 0);
		assertEquals(first.id, ((LineBean) shadowOf(search).getResultIntent().getSerializableExtra("line")).id);
	}

	@Test
	public void linePickerSaysSoWhenALaterSearchFails() throws Exception {
		LineSearchByNameActivity search = Robolectric.buildActivity(LineSearchByNameActivity.class).setup().get();
		final EditText name = (EditText) search.findViewById(R.id.line_search_by_name_line_name);
		final ListView lines = (ListView) search.findViewById(R.id.line_search_by_name_listview);
		name.setText("2");
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lines.getCount() > 0;
			}
		});
		// While the library points at a closed port, the same typing must lead to the 数据出错 toast.
		Env.serverDown(new Callable<Void>() {
			public Void call() throws Exception {
				name.setText("29");
				Env.waitFor(new Callable<Boolean>() {
					public Boolean call() {
						return "数据出错".equals(ShadowToast.getTextOfLatestToast());
					}
				});
				return null;
			}
		});
	}

	@Test
	public void dayItemsShowTheirCheckMark() throws Exception {
		Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
		SimpleCheckItem made = new SimpleCheckItem(ctx);
		new LinearLayout(ctx).addView(made);
		// Child 1 is the check mark; it is visible when checked, both for an item made in code and
		// for one built with the checked attribute.
		made.setChecked(true);
		assertEquals(View.VISIBLE, made.getChildAt(1).getVisibility());
		SimpleCheckItem declared = new SimpleCheckItem(ctx,
				Robolectric.buildAttributeSet().addAttribute(R.attr.checked, "true").build());
		assertTrue(declared.isChecked());
		assertEquals(View.VISIBLE, declared.getChildAt(1).getVisibility());
	}

	private static void save(AppointmentAddActivity add, String message) {
		add.findViewById(R.id.add_appoint_baocun).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
	}

	private static String text(AppointmentAddActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * The station adapter is set only once the line's stops arrive from the server, so callers
	 * wait for it.
	 */
	private static Spinner stations(AppointmentAddActivity add) throws Exception {
		final Spinner stations = (Spinner) add.findViewById(R.id.add_appointment_spinner1);
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return stations.getAdapter() != null;
			}
		});
		return stations;
	}

	private static void waitFinishing(final AppointmentAddActivity a) throws Exception {
		Env.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}
}
