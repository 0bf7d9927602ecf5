/*
 * Shows one bus line: its header details, the list of stations with live vehicles, and a waiting
 * reminder that the user sets on a station. Data arrives through ItotemAsyncTask subclasses that
 * fill the header, the LineDetailAdapter and the bus count on the main thread. A Timer posts a
 * message to handler every 15 s to reload stations and vehicles during the line's service hours.
 * When the scroll view passes the reminder bar, a copy of that bar is added as a system window
 * through WindowManager, and both copies are kept in step through shared fields and
 * SharedPreferencesUtil keys. The lifecycle methods remove that window and stop or restart the
 * timer.
 */
package com.quadarix.zngj.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.view.common.ToastAlone;
import com.quadarix.zngj.adapter.LineDetailAdapter;
import com.quadarix.zngj.bean.CarListBean;
import com.quadarix.zngj.bean.LineBean;
import com.quadarix.zngj.bean.Result;
import com.quadarix.zngj.bean.StationBean;
import com.quadarix.zngj.bean.StationListBean;
import com.quadarix.zngj.network.ItotemAsyncTask;
import com.quadarix.zngj.network.ItotemNetLib;
import com.quadarix.zngj.service.WaitBusService;
import com.quadarix.zngj.utils.AnimUtils;
import com.quadarix.zngj.utils.PublicUtils;
import com.quadarix.zngj.utils.SharedPreferencesUtil;
import com.quadarix.zngj.utils.SharedUtils;
import com.quadarix.zngj.view.MyScrollView;
import com.dalretra.plambus.R;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeoutException;

public class BusLineDetailActivity extends Activity implements
		MyScrollView.OnScrollListener, View.OnClickListener {
	ListView listview;
	LineDetailAdapter adapter;
	LineBean bean;
	ImageView ring, ring2;
	ImageView other;
	ImageView shandong, shandong2;
	TextView station_name, station_name2;
	TextView station_time, station_time2;
	TextView station_line, station_line2;
	TextView name, count;
	ImageView shoucang, weixing;
	TextView start_end;
	TextView first_time;
	TextView end_time;
	TextView jiange;
	TextView car_count, car_count2;
	Intent intent;
	LinearLayout share_layout;
	LinearLayout share_weixin, share_frinds, share_sina, moceng;
	/**
	 * Static, so the floating copy outlives one activity instance. Non-null means it is currently
	 * added to the window manager, and every show and remove path checks this first.
	 */
	private static View suspendView;
	/**
	 * Static and built only once, on the first showSuspend, so the size and offset measured at
	 * that time are reused for every later show.
	 */
	private static LayoutParams suspendLayoutParams;
	// 悬浮布局
	private LinearLayout mBuyLayout;
	private WindowManager mWindowManager;
	private MyScrollView myScrollView;
	private int screenWidth;
	private int buyLayoutTop;
	private int myScrollViewTop;
	private int buyLayoutHeight;
	private List<StationBean> list_station;
	/**
	 * Last vehicle count received. showSuspend reads it to fill a freshly inflated floating copy,
	 * where 0 means no GPS data.
	 */
	int bus_num = 0;
	SharedPreferencesUtil share;
	/**
	 * Reminder station, number of stations ahead, and line name. They are loaded from preferences
	 * in initData and an empty s_name means no reminder is set.
	 */
	String s_name, s_time, s_line;// 提醒站
	String[] starttimes, endtimes, nowtimes;
	/**
	 * Start, end and current time as hour and minute. They are parsed from "HH:mm" strings in
	 * checkServiceTime.
	 */
	int sh = 0, sm = 0, eh = 0, em = 0, nh = 0, nm = 0;
	/**
	 * Current time as "HH:mm", read once when the activity object is created. checkServiceTime
	 * splits it into nh and nm.
	 */
	String nowtime = PublicUtils.getHourMinuteFormat();
	/**
	 * Only one refresh task is kept. Each new schedule cancels the previous task, and onStop
	 * cancels both timer and task.
	 */
	TimerTask task;
	Timer timer;
	/**
	 * Only used to start the blinking; once running, the runnable reposts itself on handler.
	 */
	Handler blinkStartHandler = new Handler();
	/**
	 * Blinks the indicator in the bar and in the floating copy by toggling visibility every 500
	 * ms. It reschedules itself, so it keeps running until onDestroy removes it.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (shandong.getVisibility() == View.INVISIBLE) {
				shandong.setVisibility(View.VISIBLE);
			} else {
				shandong.setVisibility(View.INVISIBLE);
			}
			if (shandong2 != null) {
				if (shandong2.getVisibility() == View.INVISIBLE) {
					shandong2.setVisibility(View.VISIBLE);
				} else {
					shandong2.setVisibility(View.INVISIBLE);
				}
			}
			// Reposted on handler rather than blinkStartHandler, which is why onDestroy removes it
			// from both.
			handler.postDelayed(this, 500);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The soft input is kept hidden on entry so no keyboard covers the line details.
		setContentView(R.layout.bus_line_detail_layout);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		inittitle();
		share = SharedPreferencesUtil.getinstance(this);
		// The first blink comes after 500 ms, and from then on each run schedules the next.
		blinkStartHandler.postDelayed(runnable, 500);// 闪动
		initView();
		// initView must run before initData, because initData writes into the views it looks up.
		initData();
		setListener();
	}

	private void inittitle() {
		TextView tv_title = (TextView) findViewById(R.id.title);
		// The right title button toggles the share panel between GONE and VISIBLE, and the left
		// one closes the screen.
		tv_title.setText("等车提醒");
		Button btn_right = (Button) findViewById(com.iss.R.id.right);
		btn_right.setText("分享");
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (share_layout.getVisibility() == View.GONE) {
					share_layout.setVisibility(View.VISIBLE);
				} else {
					share_layout.setVisibility(View.GONE);
				}
			}
		});
		Button left = (Button) findViewById(com.iss.R.id.left);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void initView() {
		listview = (ListView) findViewById(R.id.bus_line_detail_listview);
		myScrollView = (MyScrollView) findViewById(R.id.scrollView);
		mBuyLayout = (LinearLayout) findViewById(R.id.xuanfu_layout);
		myScrollView.setOnScrollListener(this);
		mWindowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// The full display width becomes the width of the floating bar's window in showSuspend.
		screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		share_layout = (LinearLayout) findViewById(R.id.ride_result_detail_share_layout);
		shoucang = (ImageView) findViewById(R.id.bus_line_detail_shoucang);
		weixing = (ImageView) findViewById(R.id.bus_line_detail_weixing);
		name = (TextView) findViewById(R.id.bus_line_detail_line_name);
		start_end = (TextView) findViewById(R.id.bus_line_detail_line_start_end);
		first_time = (TextView) findViewById(R.id.bus_line_detail_start_time);
		end_time = (TextView) findViewById(R.id.bus_line_detail_end_time);
		jiange = (TextView) findViewById(R.id.bus_line_detail_jiange);
		count = (TextView) findViewById(R.id.bus_line_detail_station_count);
		car_count = (TextView) findViewById(R.id.xuanfe_count);
		station_name = (TextView) findViewById(R.id.xuanfu_station);
		station_time = (TextView) findViewById(R.id.xuanfu_time);
		station_line = (TextView) findViewById(R.id.xuanfu_line);
		share_weixin = (LinearLayout) findViewById(R.id.share_weixin);
		share_frinds = (LinearLayout) findViewById(R.id.share_frinds);
		share_sina = (LinearLayout) findViewById(R.id.share_sina);
		ring = (ImageView) findViewById(R.id.xuanfu_ring);
		other = (ImageView) findViewById(R.id.bus_line_detail_other);
		shandong = (ImageView) findViewById(R.id.shan_dong);
		moceng = (LinearLayout) findViewById(R.id.moceng);
	}

	protected void initData() {
		// The "is_first" flag makes the guide overlay show only on the first visit. After that it
		// is set to "no" and later visits hide the overlay at once.
		if (share.getString("is_first").equals("no")) {
			moceng.setVisibility(View.GONE);
		} else {
			share.setString("is_first", "no");
			moceng.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the guide overlay fades it out over 1000 ms. The listener callbacks
					// are empty, so nothing else happens after the fade.
					AnimUtils.applyHiddenAnim(moceng, 0, true, 1000L,
							new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
								}
							});
				}
			});
		}
		adapter = new LineDetailAdapter(this);
		// The adapter reports station taps through stationClickHandler as message 3, with the row
		// in arg1.
		adapter.setHandler(stationClickHandler);
		listview.setAdapter(adapter);
		// Measures the list before any data arrives. Each task that changes rows measures again.
		setListViewHeightBasedOnChildren(listview);
		s_name = share.getString("station");
		s_time = share.getString("ring_time");
		s_line = share.getString("line_name");
		// A non-empty saved station means a reminder exists, shown by the dctx2 icon, while dctx1
		// marks no reminder.
		if (s_name.length() > 0) {
			ring.setBackgroundResource(R.drawable.dctx2);
		} else {
			ring.setBackgroundResource(R.drawable.dctx1);
		}
		station_name.setText(s_name);
		station_time.setText(s_time);
		station_line.setText(s_line);
		// The "line" extra carries the whole line, so the header is filled at once and the
		// stations and service check start right away. A "line_id" extra instead triggers a lookup
		// that does the same when it answers.
		if (getIntent() != null
				&& getIntent().getSerializableExtra("line") != null) {
			bean = (LineBean) getIntent().getSerializableExtra("line");
			Log.i("mylog", "###" + bean.id);
			name.setText(bean.line_name + "路");
			start_end.setText(bean.start_site + "-" + bean.end_site);
			first_time.setText(bean.begin_time);
			end_time.setText(bean.end_time);
			jiange.setText(bean.interval_time);
			count.setText(bean.site_count);
			if (bean.is_collection.equals("true")) {
				shoucang.setBackgroundResource(R.drawable.xing2);
			} else {
				shoucang.setBackgroundResource(R.drawable.xing1);
			}
			if (bean.gps.equals("true")) {
				weixing.setBackgroundResource(R.drawable.wx1);
			} else {
				weixing.setBackgroundResource(R.drawable.wx2);
			}
			new BusLineDetailAycTask(this, false, false, false).execute(
					bean.line_name, bean.line_direction);
			// Needs bean, since it parses begin_time and end_time, so it is only called here after
			// bean is set.
			checkServiceTime();
		}
		if (getIntent() != null && getIntent().getStringExtra("line_id") != null) {
			new LinebyidAycTask(this).execute(getIntent().getStringExtra(
					"line_id"));
		}
		if (bean != null) {
			adapter.setlinename(bean.line_name);
		}
		// The search button is shown only when the caller passed a "from" extra.
		if (getIntent().getStringExtra("from") != null) {
			other.setVisibility(View.VISIBLE);
		} else {
			other.setVisibility(View.GONE);
		}
	}

	/**
	 * Service-hours check for bean: in its hours the buses are loaded and refreshed every 15 s,
	 * outside them the screen says there are none.
	 */
	private void checkServiceTime() {
		// Each time is split on ':' and its first two parts are parsed as hour and minute, so
		// every time string must have the form H:mm or HH:mm.
		starttimes = bean.begin_time.split(":");
		if (starttimes != null) {
			sh = Integer.parseInt(starttimes[0]);
			sm = Integer.parseInt(starttimes[1]);
		}
		endtimes = bean.end_time.split(":");
		if (endtimes != null) {
			eh = Integer.parseInt(endtimes[0]);
			em = Integer.parseInt(endtimes[1]);
		}
		nowtimes = nowtime.split(":");
		if (nowtimes != null) {
			nh = Integer.parseInt(nowtimes[0]);
			nm = Integer.parseInt(nowtimes[1]);
		}
		// The hour must be inside [sh, eh], and minutes matter only at the boundary hours. For
		// example, with 06:30 to 22:00 and now 06:15, nh equals sh and 15 < 30, so no buses are
		// shown. At 22:05 nh equals eh and 5 > 0, so no buses are shown either.
		if (nh >= sh && nh <= eh) {
			if (nh == sh) {
				if (nm < sm) {
					car_count.setText("非运营时间，线上无车辆");
				} else {
					// Loads the vehicles once right away, because the timer's first run is only 15
					// s later.
					new GetCarlAycTask(this, false, false, false).execute(
							bean.line_name, bean.line_direction);
					// The timer thread is a daemon, so it does not keep the process alive.
					timer = new Timer(true);
					if (task != null) {
						task.cancel();
					}
					// The task only sends message 1. handler then does the network reloads and
					// view updates on the main thread, since a TimerTask runs on the timer's own
					// thread.
					task = new TimerTask() {

						@Override
						public void run() {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					};
					// First run after 15 s, then every 15 s until onStop cancels it.
					timer.schedule(task, 15 * 1000, 15 * 1000);
				}
			} else if (nh == eh) {
				if (nm > em) {
					car_count.setText("非运营时间，线上无车辆");
				} else {

					new GetCarlAycTask(this, false, false, false).execute(
							bean.line_name, bean.line_direction);
					timer = new Timer(true);
					if (task != null) {
						task.cancel();
					}
					task = new TimerTask() {

						@Override
						public void run() {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					};
					timer.schedule(task, 15 * 1000, 15 * 1000);
				}
			} else {
				new GetCarlAycTask(this, false, false, false).execute(
						bean.line_name, bean.line_direction);
				timer = new Timer(true);
				if (task != null) {
					task.cancel();
				}
				task = new TimerTask() {

					@Override
					public void run() {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				};
				timer.schedule(task, 15 * 1000, 15 * 1000);
			}
		} else {
			car_count.setText("非运营时间，线上无车辆");
		}
	}

	protected void setListener() {
		share_weixin.setOnClickListener(this);
		share_frinds.setOnClickListener(this);
		share_sina.setOnClickListener(this);
		ring.setOnClickListener(this);
		shoucang.setOnClickListener(this);
		other.setOnClickListener(this);
	}

	/**
	 * Message 1 comes from the refresh timer. It re-reads the line from the intent, redraws the
	 * header, and reloads both stations and vehicles, or repeats the id lookup when the screen was
	 * opened by "line_id".
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (getIntent() != null
						&& getIntent().getSerializableExtra("line") != null) {
					bean = (LineBean) getIntent().getSerializableExtra("line");
					name.setText(bean.line_name + "路");
					start_end.setText(bean.start_site + "-" + bean.end_site);
					first_time.setText(bean.begin_time);
					end_time.setText(bean.end_time);
					jiange.setText(bean.interval_time);
					count.setText(bean.site_count);
					if (bean.is_collection.equals("true")) {
						shoucang.setBackgroundResource(R.drawable.xing2);
					} else {
						shoucang.setBackgroundResource(R.drawable.xing1);
					}
					if (bean.gps.equals("true")) {
						weixing.setBackgroundResource(R.drawable.wx1);
					} else {
						weixing.setBackgroundResource(R.drawable.wx2);
					}
					new BusLineDetailAycTask(BusLineDetailActivity.this, false,
							false, false).execute(bean.line_name,
							bean.line_direction);
					new GetCarlAycTask(BusLineDetailActivity.this, false,
							false, false).execute(bean.line_name,
							bean.line_direction);
				}
				if (getIntent() != null
						&& getIntent().getStringExtra("line_id") != null) {
					new LinebyidAycTask(BusLineDetailActivity.this)
							.execute(getIntent().getStringExtra("line_id"));
				}
				break;
			}
		};
	};

	/**
	 * Receives the adapter's station taps. Only what == 3 is handled, and it opens the reminder
	 * dialog for row arg1.
	 */
	private Handler stationClickHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int position = msg.arg1;
			switch (msg.what) {
			case 3:
				showdialog(position);
				break;
			}
		}
	};

	/**
	 * Reminder dialog for the tapped station. data1 holds how many stations ahead to warn, and the
	 * left and right buttons keep it between 1 and 4. Confirming starts WaitBusService for the
	 * station that many rows earlier. It relies on list_station being loaded and on data1 holding
	 * a number.
	 */
	public void showdialog(final int position) {
		final Dialog dialog = new Dialog(BusLineDetailActivity.this,
				com.iss.R.style.dialog_normal);
		View rootView = LayoutInflater.from(BusLineDetailActivity.this)
				.inflate(R.layout.layout_wait_set_dialog, null);
		LinearLayout linear1 = (LinearLayout) rootView
				.findViewById(R.id.wait_set_dialog_linear1);
		final Button btn1 = (Button) rootView
				.findViewById(R.id.wait_set_dialog_btn1);
		final Button left1 = (Button) rootView
				.findViewById(R.id.wait_set_dialog_left1);
		final Button data1 = (Button) rootView
				.findViewById(R.id.wait_set_dialog_data1);
		final Button right1 = (Button) rootView
				.findViewById(R.id.wait_set_dialog_right1);
		TextView xuan_name = (TextView) rootView
				.findViewById(R.id.station_name);
		Button queren = (Button) rootView
				.findViewById(R.id.wait_set_dialog_queren);
		Button cancle = (Button) rootView
				.findViewById(R.id.wait_set_dialog_cancle);
		dialog.addContentView(rootView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// position indexes list_station directly, so the adapter rows must follow the same order
		// as the station list.
		xuan_name.setText(list_station.get(position).site_name);
		queren.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The warning station is position minus data1, so it must stay at index 0 or
				// above. For example, tapping row 5 with data1 = 2 watches row 3, while row 2 with
				// data1 = 2 is refused with a toast.
				if (position > Integer.parseInt(data1.getText().toString())) {
					intent = new Intent(BusLineDetailActivity.this,
							WaitBusService.class);
					// Any running reminder service is stopped first, so only the new line and
					// station are watched.
					stopService(intent);
					Bundle bundle = new Bundle();
					bundle.putSerializable("line", bean);
					bundle.putString(
							"station",
							list_station.get(
									position
											- Integer.parseInt(data1.getText()
													.toString())).site_name);
					intent.putExtras(bundle);
					startService(intent);
					s_name = list_station.get(position).site_name;
					s_line = bean.line_name;
					s_time = data1.getText().toString();
					station_name.setText(s_name);
					station_time.setText(s_time);
					station_line.setText(s_line);
					ring.setBackgroundResource(R.drawable.dctx2);
					// "wait_station" stores the earlier station the service watches, while
					// "station" stores the tapped one shown in the bar. Together with "line_id",
					// "ring_time" and "line_name", these are the keys the delete listener clears.
					share.setString(
							"wait_station",
							list_station.get(
									position
											- Integer.parseInt(data1.getText()
													.toString())).site_name);
					share.setString("station", s_name);
					share.setString("line_id", bean.id);
					share.setString("ring_time", s_time);
					share.setString("line_name", s_line);
					// Re-creates the floating copy so that showSuspend inflates it again and fills
					// it from the new s_name, s_time and s_line.
					if (suspendView != null) {
						removeSuspend();
						showSuspend();
					}
				} else {
					Toast.makeText(BusLineDetailActivity.this,
							"提醒站数必须小于始发站数", Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		linear1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This only swaps the row's backgrounds to the selected look and changes no value.
				btn1.setBackgroundResource(R.drawable.radio2);
				left1.setBackgroundResource(R.drawable.left1);
				data1.setBackgroundResource(R.drawable.data1);
				right1.setBackgroundResource(R.drawable.right1);
			}
		});
		left1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Decrement stops at 1 and increment stops at 4, so data1 only ranges from 1 to 4
				// through these buttons.
				if (Integer.parseInt(data1.getText().toString()) > 1) {
					data1.setText(String.valueOf(Integer.parseInt(data1
							.getText().toString()) - 1));
				}
			}
		});
		right1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Integer.parseInt(data1.getText().toString()) < 4) {
					data1.setText(String.valueOf(Integer.parseInt(data1
							.getText().toString()) + 1));
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The bar's top and height and the scroll view's top are read only once focus arrives,
		// because before layout they are 0. onScroll compares against buyLayoutTop, and
		// showSuspend sizes its window from the other two.
		if (hasFocus) {
			buyLayoutTop = mBuyLayout.getTop();
			buyLayoutHeight = mBuyLayout.getHeight();
			myScrollViewTop = myScrollView.getTop();
		}
	}

	@Override
	public void onScroll(int scrollY) {
		// Once the scroll reaches the bar's top, the floating copy is shown. Any smaller scrollY
		// takes the second branch, and since buyLayoutHeight is not negative that branch then
		// always removes the copy.
		if (scrollY >= buyLayoutTop) {
			if (suspendView == null) {
				showSuspend();
			}
		} else if (scrollY <= buyLayoutTop + buyLayoutHeight) {
			if (suspendView != null) {
				removeSuspend();
			}
		}
	}

	/**
	 * 将需要悬浮的布局添加到窗口上
	 */
	@SuppressWarnings("deprecation")
	private void showSuspend() {
		// A new view is inflated only when none is attached, and every view lookup and value is
		// copied from the fields. Callers check that suspendView is null first, because addView
		// runs on every call.
		if (suspendView == null) {
			suspendView = LayoutInflater.from(this).inflate(R.layout.xuanfu,
					null);
			// 需要寻找该布局中的控件
			car_count2 = (TextView) suspendView.findViewById(R.id.xuanfe_count);
			station_name2 = (TextView) suspendView
					.findViewById(R.id.xuanfu_station);
			station_time2 = (TextView) suspendView
					.findViewById(R.id.xuanfu_time);
			station_line2 = (TextView) suspendView.findViewById(R.id.xuanfu_line);
			ring2 = (ImageView) suspendView.findViewById(R.id.xuanfu_ring);
			shandong2 = (ImageView) suspendView.findViewById(R.id.shan_dong);
			if (bus_num == 0) {
				car_count2.setText("暂无最新GPS数据");
			} else {
				car_count2.setText(bus_num + "");
			}
			station_name2.setText(s_name);
			station_time2.setText(s_time);
			station_line2.setText(s_line);
			// Same icon rule as the ring in the layout: a non-empty s_name shows dctx2.
			if (s_name.length() > 0) {
				ring2.setBackgroundResource(R.drawable.dctx2);
			} else {
				ring2.setBackgroundResource(R.drawable.dctx1);
			}
			// The floating ring gives the same delete-or-hint behaviour as the layout's ring in
			// onClick, through the same listener.
			ring2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (s_name.length() > 0) {
						AlertDialog deleteDialog = new AlertDialog.Builder(
								BusLineDetailActivity.this).create();
						deleteDialog.setTitle("系统提示");
						deleteDialog.setMessage("确定要删除等车提醒么？");
						deleteDialog.setButton("确定", listener);
						deleteDialog.setButton2("取消", listener);
						deleteDialog.show();
					} else {
						Toast.makeText(BusLineDetailActivity.this,
								"选择站点添加等车提醒", Toast.LENGTH_SHORT).show();
					}
				}
			});
			if (suspendLayoutParams == null) {
				suspendLayoutParams = new LayoutParams();
				// A TYPE_PHONE window sits above the app. FLAG_NOT_FOCUSABLE with
				// FLAG_NOT_TOUCH_MODAL lets key input and touches outside it reach the activity
				// below.
				suspendLayoutParams.type = LayoutParams.TYPE_PHONE;
				suspendLayoutParams.format = PixelFormat.OPAQUE;
				suspendLayoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
						| LayoutParams.FLAG_NOT_FOCUSABLE;
				suspendLayoutParams.gravity = Gravity.TOP;
				suspendLayoutParams.width = screenWidth;
				// It takes the bar's measured height and sits at the scroll view's top, so it
				// covers the spot where the bar scrolled out.
				suspendLayoutParams.height = buyLayoutHeight;
				suspendLayoutParams.x = 0;
				suspendLayoutParams.y = myScrollViewTop;
			}
		}
		mWindowManager.addView(suspendView, suspendLayoutParams);
	}

	/**
	 * 将窗口上的悬浮布局删除掉
	 */
	private void removeSuspend() {
		if (suspendView != null) {
			// Clearing the field is what lets the next showSuspend inflate and add a fresh view.
			mWindowManager.removeView(suspendView);
			suspendView = null;
		}
	}

	/**
	 * Gives a ListView nested in a scroll view the full height of all its rows, so the outer view
	 * does the scrolling. Each row is built and measured with unspecified size. For example, 3
	 * rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null)
			return;
		// The cast means this only works for lists backed by LineDetailAdapter.
		LineDetailAdapter listAdapter = (LineDetailAdapter) listView
				.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight()
				* (listAdapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 获取某条线路上的车辆
	 * 
	 */
	private class GetCarlAycTask extends ItotemAsyncTask<String, String, CarListBean> {
		private Context con;

		public GetCarlAycTask(Activity activity, boolean isNeedClearData,
				boolean isNeedClearLocalData, boolean isShow) {
			super(activity);
			con = activity;
			setShow(false);
		}

		@Override
		protected CarListBean doInBackground(String... params) {
			CarListBean result = null;
			try {
				result = ItotemNetLib.getInstance(con).gpsListByLine(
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
		protected void onPostExecute(CarListBean result) {
			super.onPostExecute(result);
			Toast.makeText(BusLineDetailActivity.this, "正在获取数据...",
					Toast.LENGTH_SHORT).show();
			if (result != null) {
				// recode 0 with a message means no vehicle data. Both bars then show the no-GPS
				// text and bus_num goes back to 0, so a copy inflated later matches.
				if (result.recode == 0 && !TextUtils.isEmpty(result.msg)) {
					ToastAlone.makeText(
							con,
							bean.line_name + "路车" + result.msg,
							Toast.LENGTH_SHORT).show();
					car_count.setText("暂无最新GPS数据");
					if (car_count2 != null) {
						car_count2.setText("暂无最新GPS数据");
					}
					bus_num = 0;
				} else {
					car_count.setText(result.count + "");
					if (car_count2 != null) {
						car_count2.setText(result.count + "");
					}
					// A count is shown in both bars, and the vehicles are passed to the adapter.
					// The list is measured again because the rows may change height.
					bus_num = result.count;
					adapter.setcarinfo(result.list);
					setListViewHeightBasedOnChildren(listview);
				}
			}
		}
	}

	private class BusLineDetailAycTask extends
			ItotemAsyncTask<String, String, StationListBean> {
		private Context con;

		public BusLineDetailAycTask(Activity activity,
				boolean isNeedClearData, boolean isNeedClearLocalData,
				boolean isShow) {
			super(activity);
			con = activity;
			setShow(false);
		}

		@Override
		protected StationListBean doInBackground(String... params) {
			StationListBean result = null;
			try {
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
				if (result.recode == 0 && !TextUtils.isEmpty(result.msg)) {
					ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT)
							.show();
				} else {
					// list_station is the list showdialog indexes by tapped row, so it is replaced
					// together with the adapter data.
					list_station = result.list;
					adapter.setData(result.list);
					setListViewHeightBasedOnChildren(listview);
				}
			} else {
				ToastAlone.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 根据id查询线路
	 * 
	 */
	private class LinebyidAycTask extends
			ItotemAsyncTask<String, String, LineBean> {
		private Context con;

		public LinebyidAycTask(Activity activity) {
			super(activity);
			con = activity;
			// Unlike the other tasks, this one passes true to setShow.
			setShow(true);
		}

		@Override
		protected LineBean doInBackground(String... params) {
			LineBean result = null;
			try {
				// The stored user id is sent with the line id, so the answer can carry this user's
				// is_collection state.
				String userid = share.getString("user_id");
				result = ItotemNetLib.getInstance(con).getlinelineById(
						params[0], userid);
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
		protected void onPostExecute(LineBean result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.recode == 0 && !TextUtils.isEmpty(result.msg)) {
					ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT)
							.show();
				} else {
					// The looked-up line replaces bean, so the share text, favourite toggle and
					// reminder dialog all use it from now on.
					bean = result;
					name.setText(result.line_name + "路");
					start_end.setText(result.start_site + "-" + result.end_site);
					first_time.setText(result.begin_time);
					end_time.setText(result.end_time);
					jiange.setText(result.interval_time);
					count.setText(result.site_count);
					if (result.is_collection.equals("true")) {
						shoucang.setBackgroundResource(R.drawable.xing2);
					} else {
						shoucang.setBackgroundResource(R.drawable.xing1);
					}
					if (result.gps.equals("true")) {
						weixing.setBackgroundResource(R.drawable.wx1);
					} else {
						weixing.setBackgroundResource(R.drawable.wx2);
					}
					new BusLineDetailAycTask(BusLineDetailActivity.this, false,
							false, false).execute(result.line_name,
							result.line_direction);
					// With no timer running, the service-hours check decides whether to start one.
					// With a timer already running, the vehicles are loaded once without creating
					// a second schedule.
					if (timer == null) {
						checkServiceTime();
					} else {
						new GetCarlAycTask(BusLineDetailActivity.this, false,
								false, false).execute(result.line_name,
								result.line_direction);
					}
				}
			} else {
				ToastAlone.makeText(con, "数据加载错误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Removes the floating copy and stops the periodic refresh, which onRestart starts again.
	 * timer and task are always assigned together, so task is non-null here.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (suspendView != null) {
			removeSuspend();
		}
		if (timer != null) {
			timer.cancel();
			task.cancel();
			timer = null;
		}
	}

	/**
	 * Starts the refresh again once bean is known. A line opened by id whose lookup has not
	 * answered yet starts it from the lookup.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (bean != null && timer == null) {
			checkServiceTime();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The runnable is posted on blinkStartHandler first and then on handler, so both queues
		// are cleared to stop the blinking.
		handler.removeCallbacks(runnable);
		blinkStartHandler.removeCallbacks(runnable);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The floating window is managed by WindowManager rather than the activity, so it is
		// removed explicitly whenever the activity pauses.
		if (suspendView != null) {
			removeSuspend();
		}
	}

	/**
	 * Handles the share, favourite, ring and search buttons. The share text is built from bean
	 * before the switch, so until bean is loaded only search and ring act.
	 */
	@Override
	public void onClick(View v) {
		if (bean == null && v != other && v != ring) {
			return;
		}
		SharedUtils send = new SharedUtils(this);
		String share_text = bean == null ? null : "我正在查看" + bean.line_name + "路的实时公交，等车超方便。详情：下载地址  "
				+ "http://download.example/app/share.html" + " [掌上公交]";
		switch (v.getId()) {
		case R.id.bus_line_detail_other:
			Intent intent = new Intent(this, LineSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.bus_line_detail_shoucang:
			// A non-empty stored user id counts as logged in. Otherwise the login screen opens
			// instead.
			if (share.getString("user_id").length() > 0) {
				// The current is_collection value picks between adding and removing the favourite.
				// Each task flips the flag and the star only after a successful answer.
				if (bean.is_collection.equals("true")) {
					new DeleteConectionAycTask(BusLineDetailActivity.this)
							.execute(SharedPreferencesUtil.getinstance(this)
									.getString("user_id"), bean.id);
				} else {
					new ConectionAycTask(BusLineDetailActivity.this)
							.execute(SharedPreferencesUtil.getinstance(this)
									.getString("user_id"), bean.id);
				}
			} else {
				Intent intent_login = new Intent(this, LoginActivity.class);
				startActivity(intent_login);
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.share_weixin:
			send.sharedtoWX(share_text);
			break;
		case R.id.share_frinds:
			send.sharedtoFrinds(share_text);
			break;
		case R.id.share_sina:
			send.sendtoother(share_text);
			break;
		case R.id.xuanfu_ring:
			// With a reminder set, the ring asks before deleting it. Without one, it only hints
			// that the user should pick a station.
			if (s_name.length() > 0) {
				AlertDialog deleteDialog = new AlertDialog.Builder(
						BusLineDetailActivity.this).create();
				deleteDialog.setTitle("系统提示");
				deleteDialog.setMessage("确定要删除等车提醒么？");
				deleteDialog.setButton("确定", listener);
				deleteDialog.setButton2("取消", listener);
				deleteDialog.show();
			} else {
				Toast.makeText(BusLineDetailActivity.this, "选择站点添加等车提醒",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 添加线路收藏
	 */
	private class ConectionAycTask extends
			ItotemAsyncTask<String, String, Result> {
		private Context con;

		public ConectionAycTask(Activity activity) {
			super(activity);
			con = activity;
			setShow(false);
		}

		@Override
		protected Result doInBackground(String... params) {
			Result result = null;
			try {
				result = ItotemNetLib.getInstance(con).addLineCollect(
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
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.recode == 0 && !TextUtils.isEmpty(result.msg)) {
					ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT)
							.show();
				} else {
					// Updating bean as well as the icon makes the next tap on the star send a
					// delete.
					bean.is_collection = "true";
					shoucang.setBackgroundResource(R.drawable.xing2);
				}
			}
		}
	}

	/**
	 * 删除线路收藏
	 */
	private class DeleteConectionAycTask extends
			ItotemAsyncTask<String, String, Result> {
		private Context con;

		public DeleteConectionAycTask(Activity activity) {
			super(activity);
			con = activity;
			setShow(false);
		}

		@Override
		protected Result doInBackground(String... params) {
			Result result = null;
			try {
				result = ItotemNetLib.getInstance(con).deleteLineCollect(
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
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.recode == 0 && !TextUtils.isEmpty(result.msg)) {
					ToastAlone.makeText(con, result.msg, Toast.LENGTH_SHORT)
							.show();
				} else {
					// Resets the flag so the next tap on the star adds the favourite again.
					bean.is_collection = "false";
					shoucang.setBackgroundResource(R.drawable.xing1);
				}
			}
		}
	}

	/**
	 * Shared by both ring icons' dialogs. Only the confirm button acts, and cancel just closes the
	 * dialog.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case Dialog.BUTTON_POSITIVE:
				// These clear the same preference keys that showdialog writes, so initData on the
				// next visit finds no reminder.
				share.setString("line_id", "");
				share.setString("station", "");
				share.setString("ring_time", "");
				share.setString("line_name", "");
				ring.setBackgroundResource(R.drawable.dctx1);
				station_name.setText("");
				station_time.setText("");
				station_line.setText("");
				s_name = "";
				s_time = "";
				s_line = "";
				// ring2 is non-null only after a floating copy has been inflated at least once.
				// Its views are then cleared as well.
				if (ring2 != null) {
					ring2.setBackgroundResource(R.drawable.dctx1);
					station_name2.setText("");
					station_time2.setText("");
					station_line2.setText("");
				}
				new WaitBusService().stop();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, and returning true for every key means this activity consumes
		// all key presses.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}
}
