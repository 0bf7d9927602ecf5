/*
 * Screen for adding or editing a bus-arrival reminder, which the server stores as a line, a
 * station, a time, weekdays, an index and an on/off status. Passing an AppointmentBean under the
 * "appointment" extra switches it to edit mode: the form is prefilled from it and the matching
 * station list is fetched. The line is picked in LineSearchByNameActivity and the weekdays in
 * SettingAlarmTimeRepeatUI, both returning through onActivityResult; the time comes from a managed
 * TimePickerDialog. Save and delete run as background tasks that call ItotemNetLib and close the
 * screen once the server accepts.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.quadarix.zngj.bean.AppointmentBean;
import com.quadarix.zngj.bean.LineBean;
import com.quadarix.zngj.bean.Result;
import com.quadarix.zngj.bean.StationListBean;
import com.quadarix.zngj.core.BaseActivity;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.dalretra.plambus.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class AppointmentAddActivity extends BaseActivity implements
		View.OnClickListener {

	RelativeLayout line_name;
	TextView line_name_text;
	TextView fangxiang;
	Spinner spinner1;
	Spinner spinner2;
	RelativeLayout time;
	TextView time_text;
	RelativeLayout week;
	TextView week_text;
	Button add;
	Button delete;
	Button cancle;
	CheckBox checkbox;
	/**
	 * Dialog id shared by showDialog in onClick and onCreateDialog.
	 */
	private static final int TIME_PICKER_ID = 1;
	/**
	 * Comma-separated weekday numbers 1 to 7, for example "1,3,5"; while it is null, save is
	 * refused.
	 */
	private String resultStr;// 提醒星期

	/**
	 * Set only when BusLineDetailAycTask gets an accepted response; its list still holds the first
	 * station that the spinner omits.
	 */
	StationListBean stations;
	/**
	 * Comes from the intent in edit mode; in add mode onActivityResult may create it just to
	 * remember the chosen weekdays.
	 */
	AppointmentBean bean;// 编辑时候的对象
	/**
	 * Null until the user picks a line on this screen; once set, its id takes precedence over
	 * bean.line_id.
	 */
	LineBean line;// 选择线路后的对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_appointment_layout);
		inittitle();
		// initview must run before initdata, because initdata writes into the views found here.
		initview();
		initdata();
	}

	private void inittitle() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("预约推送");
		final Button right = (Button) findViewById(com.iss.R.id.right);
		right.setVisibility(View.INVISIBLE);
		Button left = (Button) findViewById(com.iss.R.id.left);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void initview() {
		super.initView();
		line_name = (RelativeLayout) findViewById(R.id.add_appointment_line_name);
		line_name_text = (TextView) findViewById(R.id.add_appointment_line_name_text);
		fangxiang = (TextView) findViewById(R.id.add_appointment_start_end);
		spinner1 = (Spinner) findViewById(R.id.add_appointment_spinner1);
		spinner2 = (Spinner) findViewById(R.id.add_appointment_spinner2);
		time = (RelativeLayout) findViewById(R.id.add_appointment_time);
		time_text = (TextView) findViewById(R.id.add_appointment_time_text);
		week = (RelativeLayout) findViewById(R.id.add_appointment_week);
		week_text = (TextView) findViewById(R.id.add_appointment_week_text);
		add = (Button) findViewById(R.id.add_appoint_baocun);
		delete = (Button) findViewById(R.id.add_appoint_delete);
		cancle = (Button) findViewById(R.id.add_appoint_cancle);
		checkbox = (CheckBox) findViewById(R.id.checkBox);

	}

	protected void initdata() {
		super.initData();
		// Reminder index choices; the server value is one-based and the spinner position is
		// zero-based.
		String[] mItems = getResources().getStringArray(R.array.spinner2);
		ArrayAdapter<String> _Adapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mItems);
		_Adapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(_Adapter2);
		if (getIntent() != null
				&& getIntent().getSerializableExtra("appointment") != null) {
			bean = (AppointmentBean) getIntent().getSerializableExtra(
					"appointment");
			// "Y" means the reminder is enabled; any other value leaves the checkbox unchecked.
			if (bean.remind_status.equals("Y")) {
				checkbox.setChecked(true);
			} else {
				checkbox.setChecked(false);
			}
			line_name_text.setText(bean.line_name);
			fangxiang.setText(bean.start_site + "-" + bean.end_site);
			// 获取站点列表数据
			new BusLineDetailAycTask(this, false, false, false).execute(
					bean.line_name, bean.line_direction);

			resultStr = bean.remind_day;
			String wek = "无";
			// The literal text "null" and "无" both mean no weekdays; for example "1,3,7" becomes
			// "周一 三 日 ", and a non-numeric entry makes parseInt throw.
			if (resultStr != null && !resultStr.equals("null")
					&& !resultStr.equals("无")) {
				String[] week = resultStr.split(",");
				wek = "周";
				for (int i = 0; i < week.length; i++) {
					switch (Integer.parseInt(week[i])) {
					case 1:
						wek += "一 ";
						break;
					case 2:
						wek += "二 ";
						break;
					case 3:
						wek += "三 ";
						break;
					case 4:
						wek += "四 ";
						break;
					case 5:
						wek += "五 ";
						break;
					case 6:
						wek += "六 ";
						break;
					case 7:
						wek += "日 ";
						break;
					}
				}
			}
			week_text.setText(wek);
			time_text.setText(bean.remind_time);
			int index = Integer.parseInt(bean.remind_index);
			// A stored index of "2" selects spinner position 1; save adds the 1 back.
			spinner2.setSelection(index - 1);
		}

	}

	@Override
	protected void setListener() {
		super.setListener();
		line_name.setOnClickListener(this);
		time.setOnClickListener(this);
		week.setOnClickListener(this);
		add.setOnClickListener(this);
		delete.setOnClickListener(this);
		cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_appointment_line_name:
			Intent intent = new Intent(this, LineSearchByNameActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.add_appointment_week:
			Intent repeatIntent = new Intent(this,
					SettingAlarmTimeRepeatUI.class);
			// Hands the current weekdays to the repeat screen so it can show them as already
			// chosen.
			if (bean != null && bean.remind_day != null) {
				repeatIntent.putExtra("week", bean.remind_day);
			}
			// The request codes 1 and 20 are not read back; onActivityResult tells the replies
			// apart by result code (100 for a line, 10 for weekdays).
			startActivityForResult(repeatIntent, 20);// 20为请求码
			break;
		case R.id.add_appointment_time:
			showDialog(TIME_PICKER_ID);
			break;
		case R.id.add_appoint_delete:
			// Edit mode deletes on the server by the bean's id and closes only on success; add
			// mode has nothing stored, so it just closes.
			if (getIntent() != null
					&& getIntent().getSerializableExtra("appointment") != null) {
				AppointmentBean bean = (AppointmentBean) getIntent()
						.getSerializableExtra("appointment");
				new DeleteRemindAycTask(this).execute(bean.id);
			} else {
				finish();
			}

			break;
		case R.id.add_appoint_baocun:
			// 调用添加服务接口
			if (line_name_text.getText().toString() == null
					|| line_name_text.getText().toString().length() <= 0) {
				Toast.makeText(AppointmentAddActivity.this, "请选择线路",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (stations == null) {
				Toast.makeText(AppointmentAddActivity.this, "请选择站点",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (resultStr == null) {
				Toast.makeText(AppointmentAddActivity.this, "请选择日程",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (time_text.getText().toString() == null
					|| time_text.getText().toString().length() <= 0) {
				Toast.makeText(AppointmentAddActivity.this, "请选择时间",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Edit mode is decided by the intent extra, not by bean, because add mode can also
			// create bean.
			if (getIntent() != null
					&& getIntent().getSerializableExtra("appointment") != null) {
				// 修改推送
				String id = bean.id;
				String remindTime = time_text.getText().toString();
				String remindDay = resultStr;
				String reachSite = null;
				if(stations!=null){
					// The spinner omits the first station, so position 0 maps to stations.list
					// index 1.
					reachSite = stations.list.get(spinner1
							.getSelectedItemPosition()+1).id;
				}
				String lineId = null;
				if(line!=null){
					lineId = line.id;
				}else{
					lineId = bean.line_id;
				}

				String index = (spinner2.getSelectedItemPosition() + 1) + "";
				String status;
				if (checkbox.isChecked()) {
					status = "Y";
				} else {
					status = "N";
				}
				// Modify takes seven values in this order: id, time, days, station id, line id,
				// index, status.
				new AddmindAycTask(this, 2).execute(id, remindTime, remindDay,
						reachSite, lineId, index, status);
			} else {
				// 添加推送
				String userid = SharedPreferencesUtil.getinstance(this).getString("user_id");
				if (userid != null && userid.length() > 0) {
					String remindTime = time_text.getText().toString();
					String remindDay = resultStr;
					// In add mode a line must have been picked on this screen; otherwise the tap
					// sends nothing and shows no message.
					if(spinner1.getSelectedItem()!=null&&line!=null&&stations!=null){
						String reachSite = stations.list.get(spinner1
								.getSelectedItemPosition()+1).id;
						String lineId = line.id;
						String index = (spinner2.getSelectedItemPosition()+1)+"";
						// Add sends six values, with the user id first and no status, so a new
						// reminder carries no checkbox state.
						new AddmindAycTask(this, 1).execute(userid, remindTime,
								remindDay, reachSite, lineId, index);
					}
					
				} else {
					// 调用登录界面
					Intent in = new Intent(this, LoginActivity.class);
					startActivity(in);
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
				}

			}

			break;
		case R.id.add_appoint_cancle:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Result code 100 carries the chosen line; the stations are reloaded because the saved
			// station depends on the line and direction.
			if (resultCode == 100 && data.getSerializableExtra("line") != null) {
				line = (LineBean) data.getSerializableExtra("line");
				line_name_text.setText(line.line_name + "路");
				fangxiang.setText(line.start_site + "-" + line.end_site);
				new BusLineDetailAycTask(this, false, false, false).execute(
						line.line_name, line.line_direction);
			}
			// Result code 10 carries the weekday string; it is copied into bean so that reopening
			// the repeat screen starts from it.
			if (resultCode == 10) {
				resultStr = data.getStringExtra("selectTime");
				if (bean == null) {
					bean = new AppointmentBean();
				}
				bean.remind_day = resultStr;
				String wek = "无";
				// Unlike initdata, this branch does not treat "null" or "无" as empty, so the text
				// is parsed directly.
				if (resultStr != null) {
					String[] week = resultStr.split(",");
					wek = "周";
					for (int i = 0; i < week.length; i++) {
						switch (Integer.parseInt(week[i])) {
						case 1:
							wek += "一 ";
							break;
						case 2:
							wek += "二 ";
							break;
						case 3:
							wek += "三 ";
							break;
						case 4:
							wek += "四 ";
							break;
						case 5:
							wek += "五 ";
							break;
						case 6:
							wek += "六 ";
							break;
						case 7:
							wek += "日 ";
							break;
						}
					}
				}
				week_text.setText(wek);
			}
		}
	}

	/**
	 * 获取站点列表
	 * 
	 */
	private class BusLineDetailAycTask extends
			ItotemAsyncTask<String, String, StationListBean> {

		private Context con;

		public BusLineDetailAycTask(Activity activity,
				boolean isNeedClearData, boolean isNeedClearLocalData,
				boolean isShow) {
			super(activity);
			con = activity;
			// Of the constructor flags, only isShow is used, and it is passed to setShow.
			setShow(isShow);
		}

		@Override
		protected StationListBean doInBackground(String... params) {
			StationListBean result = null;
			try {
				// Any failure leaves result null and stores a localized message in the inherited
				// errorStr.
				result = ItotemNetLib.getInstance(con).getsiteListByLine(
						params[0], params[1]);
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(
						R.string.exception_network);
			} catch (TimeoutException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(
						R.string.exception_timeout);
			} catch (Exception e) {
				errorStr = taskContext.getResources().getString(
						R.string.exception_general);
			}
			return result;
		}

		@Override
		protected void onPostExecute(StationListBean result) {
			super.onPostExecute(result);
			if (result != null) {
				// A response with recode 0 and a message is treated as a refusal: the message is
				// shown and the earlier station list stays.
				if (result.recode == 0
						&& !TextUtils.isEmpty(result.msg)) {
					ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT).show();
				} else {
					AppointmentAddActivity.this.stations = result;
					List<String> mItems = new ArrayList<String>();
					for (int i = 0; i < result.list.size(); i++) {
						mItems.add(result.list.get(i).site_name);
					}
					// The first station is dropped from the choices; an empty list would make
					// remove(0) throw.
					mItems.remove(0);
					ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(
							con, android.R.layout.simple_spinner_item,
							mItems);
					_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spinner1.setAdapter(_Adapter);
					// Matches the saved station by name and takes the first match; with no match
					// the spinner stays at position 0.
					if (bean != null) {
						for (int i = 0; i < mItems.size(); i++) {
							if (mItems.get(i).equals(bean.reach_site_name)) {
								spinner1.setSelection(i);
								break;
							}
						}
					}
				}
			} else {
				ToastAlone.makeText(con, "数据加载错误", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * 删除推送
	 * 
	 */
	private class DeleteRemindAycTask extends
			ItotemAsyncTask<String, String, Result> {
		private Context con;

		public DeleteRemindAycTask(Activity activity) {
			super(activity);
			con = activity;
			setShow(false);
		}

		@Override
		protected Result doInBackground(String... params) {
			Result result = null;
			try {
				result = ItotemNetLib.getInstance(con).delRemind(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(
						R.string.exception_network);
			} catch (TimeoutException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(
						R.string.exception_timeout);
			} catch (Exception e) {
				errorStr = taskContext.getResources().getString(
						R.string.exception_general);
			}
			return result;
		};

		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			if (result != null) {
				// Uses the same refusal rule as the station load; a null result neither closes the
				// screen nor shows a message.
				if (result.recode == 0
						&& !TextUtils.isEmpty(result.msg)) {
					ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT).show();
				}else{
					finish();
				}

			}
		};

	}

	/**
	 * 添加或修改推送
	 * 
	 */
	private class AddmindAycTask extends
			ItotemAsyncTask<String, String, Result> {
		private Context con;
		int type;

		public AddmindAycTask(Activity activity, int type) {
			super(activity);
			con = activity;
			this.type = type;
			setShow(false);
		}

		@Override
		protected Result doInBackground(String... params) {
			Result result = null;
			try {
				if (type == 1) {
					result = ItotemNetLib.getInstance(con).addRemind(
							params[0], params[1], params[2], params[3],
							params[4], params[5]);
				} else {
					result = ItotemNetLib.getInstance(con).modRemind(
							params[0], params[1], params[2], params[3],
							params[4], params[5], params[6]);
				}
			} catch (IOException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(
						R.string.exception_network);
			} catch (TimeoutException e) {
				e.printStackTrace();
				errorStr = taskContext.getResources().getString(
						R.string.exception_timeout);
			} catch (Exception e) {
				errorStr = taskContext.getResources().getString(
						R.string.exception_general);
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			// Whatever the outcome, the server message or an error toast is shown and the screen
			// closes, so a failed save loses the entered form.
			if (result != null) {
				ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT)
						.show();
			} else {
				ToastAlone.makeText(con, "数据加载错误", Toast.LENGTH_SHORT)
						.show();
			}
			finish();
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case TIME_PICKER_ID:
			Log.v("Test", "--------start---------->");
			// Opens at 00:00 in 24-hour mode; a managed dialog is created once per id and reused,
			// so later openings keep the last picked time.
			dialog = new TimePickerDialog(this, onTimeSetListener, 0, 0, true);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	TimePickerDialog.OnTimeSetListener onTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			System.out.println(hourOfDay + "-" + minute);
			String hour, min;
			// Pads to HH:mm, for example 7 and 5 become "07:05", which is the text save sends as
			// the reminder time.
			if (hourOfDay < 10) {
				hour = "0" + hourOfDay;
			} else {
				hour = "" + hourOfDay;
			}
			if (minute < 10) {
				min = "0" + minute;
			} else {
				min = minute + "";
			}
			time_text.setText(hour + ":" + min);
		}
	};

}
