/*
 * Polls a line's bus positions on a background timer and, when a bus's next or previous stop is
 * the warning station, raises one notification with sound and vibration. A new start replaces any
 * running poll, and check runs on the timer thread. The static running and timer are changed only
 * under the class lock, so stop and onDestroy agree on which reminder is live.
 */
package com.quadarix.zngj.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.quadarix.zngj.bean.CarBean;
import com.quadarix.zngj.bean.CarListBean;
import com.quadarix.zngj.bean.LineBean;
import com.quadarix.zngj.network.ItotemNetLib;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Wait-bus reminder. Started with the "line" (LineBean) and the warning "station"; asks for the
 * line's buses every 15 s and alerts once, with sound and vibration, when a bus reaches the
 * warning station, then stops. stop() may be called on any instance: the running reminder is
 * kept in static state.
 */
public class WaitBusService extends Service {

	private static final String TAG = "WaitBusService";
	private static final long PERIOD = 15000;
	private static final String CHANNEL = "wait_bus";
	public static final int NOTIFICATION_ID = 1001;

	private static WaitBusService running;
	private static Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without extras there is nothing to watch. START_NOT_STICKY keeps Android from recreating
		// the service after it is killed.
		if (intent == null || intent.getExtras() == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		final LineBean line = (LineBean) intent.getSerializableExtra("line");
		final String station = intent.getStringExtra("station");
		synchronized (WaitBusService.class) {
			cancelTimer();
			running = this;
			// Runs on a daemon thread. A delay of 0 runs the first check at once, and then one
			// runs every 15 s.
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					check(line, station);
				}
			}, 0, PERIOD);
		}
		return START_NOT_STICKY;
	}

	private void check(LineBean line, String station) {
		CarListBean cars;
		try {
			cars = ItotemNetLib.getInstance(this).gpsListByLine(line.line_name,
					line.line_direction);
		} catch (Exception e) {
			Log.e(TAG, "gps of line " + line.line_name, e);
			// A failed request only skips this tick, and the timer tries again PERIOD ms later.
			return;
		}
		if (cars == null || cars.list == null) {
			return;
		}
		for (CarBean car : cars.list) {
			// A match on either stop name counts, so the alert fires whether a bus is just before
			// or just after the warning station. The first match ends the loop.
			if (station.equals(car.next_name) || station.equals(car.before_name)) {
				alert(line, station);
				stop();
				return;
			}
		}
	}

	private void alert(LineBean line, String station) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel(CHANNEL, "等车提醒",
				NotificationManager.IMPORTANCE_HIGH));
		Notification n = new Notification.Builder(this, CHANNEL)
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle("等车提醒")
				.setContentText(line.line_name + "路车已到" + station + "，请准备上车")
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
				.setAutoCancel(true).build();
		// Because the id is fixed, a later alert replaces an earlier one that is still shown.
		nm.notify(NOTIFICATION_ID, n);
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(1000);
		}
	}

	/** Ends the running reminder, if any. */
	public void stop() {
		synchronized (WaitBusService.class) {
			cancelTimer();
			if (running != null) {
				// stopSelf leads to onDestroy, which finds running no longer pointing at itself
				// and leaves the static state alone.
				running.stopSelf();
				running = null;
			}
		}
	}

	private static void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onDestroy() {
		synchronized (WaitBusService.class) {
			// Only the live reminder clears the shared state, so a destroyed older instance cannot
			// cancel a newer timer.
			if (running == this) {
				cancelTimer();
				running = null;
			}
		}
		super.onDestroy();
	}
}
