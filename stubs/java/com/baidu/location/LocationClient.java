// Stand-in for the Baidu location SDK's LocationClient (a device), which can't be had here. Each
// start() reports one fix, on the main thread, to the registered listeners: the point of the system
// property zngj.location "lat,lon", by default one inside the city data (near 人民广场).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String DEFAULT_LOCATION = "43.8890,125.3310";

	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable fix = new Runnable() {

		@Override
		public void run() {
			String[] s = System.getProperty("zngj.location", DEFAULT_LOCATION).split(",");
			BDLocation location = new BDLocation();
			location.latitude = Double.parseDouble(s[0].trim());
			location.longitude = Double.parseDouble(s[1].trim());
			location.radius = 30;
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		handler.post(fix);
	}

	public void stop() {
		handler.removeCallbacks(fix);
	}
}
