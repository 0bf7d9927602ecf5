// Stand-in for the Baidu map SDK's BusLineSearch, which can't be had here (no Baidu search server):
// lists the stops of the city data's line named by the uid "<line id>_<direction>", answering on the
// main thread after the call has returned.
package com.baidu.mapapi.search.busline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import transit.data.CityData;

public class BusLineSearch {

	private OnGetBusLineSearchResultListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static BusLineSearch newInstance() {
		return new BusLineSearch();
	}

	public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
		this.listener = listener;
	}

	public void searchBusLine(BusLineSearchOption option) {
		final BusLineResult result = new BusLineResult();
		result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		for (CityData.Line line : CityData.get().lines) {
			for (int d = 0; d < 2; d++) {
				if ((line.id + "_" + d).equals(option.uid)) {
					for (CityData.Stop s : line.stops(d)) {
						result.stations.add(new BusLineResult.BusStation(s.name));
					}
					result.error = SearchResult.ERRORNO.NO_ERROR;
				}
			}
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onGetBusLineResult(result);
				}
			}
		});
	}

	/** Answers still on their way are dropped. */
	public void destroy() {
		listener = null;
	}
}
