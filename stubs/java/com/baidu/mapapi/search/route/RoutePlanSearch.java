// Stand-in for the Baidu map SDK's RoutePlanSearch, which can't be had here (no Baidu search
// server): transitSearch plans over the city data (TransitPlanner) and hands the answer to the
// listener on the main thread, after the call has returned.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

public class RoutePlanSearch {

	private OnGetRoutePlanResultListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public void transitSearch(TransitRoutePlanOption option) {
		// Plans on the calling thread and ignores option.city, where the SDK sends the search to
		// its server.
		final TransitRouteResult result = TransitPlanner.plan(option);
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
	}

	/** Answers still on their way are dropped. */
	public void destroy() {
		listener = null;
	}
}
