// Stand-in for the Baidu map SDK's GeoCoder, which can't be had here (no Baidu search server): a
// point's address is the name of the city data's nearest stop, answered on the main thread after
// the call has returned.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import transit.data.CityData;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.error = SearchResult.ERRORNO.NO_ERROR;
		// The address is the nearest stop's name, worked out on the calling thread, where the SDK
		// asks its server.
		result.address = CityData.get().nearest(option.location.latitude, option.location.longitude).name;
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	/** Answers still on their way are dropped. */
	public void destroy() {
		listener = null;
	}
}
