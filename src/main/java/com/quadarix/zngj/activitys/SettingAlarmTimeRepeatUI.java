/*
 * Lets the user tick weekdays for a repeating alarm and returns the choice to the caller. Days
 * arrive in the week extra as a comma-separated list of numbers from 1 (Monday) to 7 (Sunday), and
 * the matching items start checked. On Done, isCheck turns the checked items into the same comma
 * form in selectTime. That value goes back on the launching intent with result code 10. If no day
 * is checked, the screen stays open and shows a toast.
 */
package com.quadarix.zngj.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quadarix.zngj.core.BaseActivity;
import com.quadarix.zngj.view.SimpleCheckItem;
import com.dalretra.plambus.R;

public class SettingAlarmTimeRepeatUI extends BaseActivity implements
		OnClickListener {
	private SimpleCheckItem monDay;// 星期一
	private SimpleCheckItem tuesDay;// 星期二
	private SimpleCheckItem wednesDay;// 星期三
	private SimpleCheckItem thursDay;// 星期四
	private SimpleCheckItem friDay;// 星期五
	private SimpleCheckItem saturDay;// 星期六
	private SimpleCheckItem sunDay;// 星期天
	private TextView tital;

	private Button left, right;
	/**
	 * Fixed result code sent back together with the chosen days.
	 */
	private int resultCode = 10;
	private String timeRepeat;// 选择的日期
	private Intent intent;
	private String str1, str2, str3, str4, str5, str6, str7;
	/**
	 * Starts empty and is only appended to by isCheck.
	 */
	private String selectTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_setting_alarm_repeat);
		// findView must come first, since intDate checks the items it binds, and myInitTital must
		// precede setListener, which needs left and right.
		findView();
		intDate();
		myInitTital();
		setListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void findView() {
		monDay = (SimpleCheckItem) findViewById(R.id.monday);
		tuesDay = (SimpleCheckItem) findViewById(R.id.tuesday);
		wednesDay = (SimpleCheckItem) findViewById(R.id.wednesday);
		thursDay = (SimpleCheckItem) findViewById(R.id.thursday);
		friDay = (SimpleCheckItem) findViewById(R.id.friday);
		saturDay = (SimpleCheckItem) findViewById(R.id.saturday);
		sunDay = (SimpleCheckItem) findViewById(R.id.sunday);
	}

	public void myInitTital() {
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("选择日期");
		// right
		right = (Button) findViewById(com.iss.R.id.right);
		right.setVisibility(View.VISIBLE);
		right.setText("完成");
		// left
		left = (Button) findViewById(com.iss.R.id.left);
	}

	private void intDate() {
		intent = getIntent();
		//1,2,3,4
		String week = intent.getStringExtra("week");
		if (week != null) {
			//[1,2,3,4]
			String [] we = week.split(",");
			for(int i = 0; i <we.length;i++ ){
				// Each entry must be an integer string or parseInt throws; a number outside 1 to 7
				// matches no case and is ignored.
				switch (Integer.parseInt(we[i])) {
				case 1:
					monDay.setChecked(true);
					break;
				case 2:
					tuesDay.setChecked(true);
					break;
				case 3:
					wednesDay.setChecked(true);
					break;
				case 4:
					thursDay.setChecked(true);
					break;
				case 5:
					friDay.setChecked(true);
					break;
				case 6:
					saturDay.setChecked(true);
					break;
				case 7:
					sunDay.setChecked(true);
					break;
				}
			}
		
		}
		
		// Starts as "" so isCheck can append to timeRepeat when Monday is unchecked.
		timeRepeat ="";
		str1 ="";
		str2 ="";
		str3 ="";
		str4 ="";
		str5 ="";
		str6 ="";
		str7 ="";
	}

	@Override
	protected void setListener() {
		super.setListener();
		left.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.iss.R.id.left:
			this.finish();
			break;
		case com.iss.R.id.right:
			isCheck();
			// selectTime stays empty when no day is checked, so an empty choice is never returned.
			if (selectTime != null && selectTime.length()>0) {
				// The result goes on the launching intent itself, so extras passed in, such as
				// week, travel back with it.
				intent.putExtra("selectTime", selectTime);
				setResult(resultCode, intent);
				finish();
			} else {
				Toast.makeText(this, "至少选择一天", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Builds the day list in Monday-to-Sunday order. For example, Monday, Wednesday and Sunday
	 * checked give timeRepeat "137" and selectTime "1,3,7". Monday assigns instead of appending, so a
	 * checked Monday always starts the string.
	 */
	public void isCheck() {
		if (monDay.isChecked()) {
			timeRepeat = "1";
		}
		if (tuesDay.isChecked()) {
			timeRepeat += "2";
		}
		if (wednesDay.isChecked()) {
			timeRepeat +="3";
		}
		if (thursDay.isChecked()) {
			timeRepeat += "4";
		}
		if (friDay.isChecked()) {
			timeRepeat += "5";
		}
		if (saturDay.isChecked()) {
			timeRepeat += "6";
		}
		if (sunDay.isChecked()) {
			timeRepeat += "7";
		}
		// The last digit takes the break branch so no trailing comma is added; a single day such
		// as "5" gives just "5".
		for (int i = 0; i < timeRepeat.length(); i++) {
			if(i == timeRepeat.length() - 1){
				selectTime += timeRepeat.substring(i, i+1);
				break;
			}
			selectTime += timeRepeat.substring(i, i+1);
			selectTime += ",";
		}
	}
}
