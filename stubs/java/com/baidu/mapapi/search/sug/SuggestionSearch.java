// Stand-in for the Baidu map SDK's SuggestionSearch, which can't be had here (no Baidu search
// server): suggests the city data's stops whose names contain the keyword, answered on the main
// thread after the call has returned; no keyword or no match is RESULT_NOT_FOUND.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import transit.data.CityData;

public class SuggestionSearch {

	private OnGetSuggestionResultListener listener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public void requestSuggestion(SuggestionSearchOption option) {
		final SuggestionResult result = new SuggestionResult();
		for (CityData.Stop s : CityData.get().stops.values()) {
			if (option.keyword.length() > 0 && s.name.contains(option.keyword)) {
				SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
				info.key = s.name;
				// Every suggestion names this one city, whatever option.city holds, where the
				// SDK's server suggests places in the city that was asked for.
				info.city = "长春";
				info.district = "";
				result.suggestions.add(info);
			}
		}
		result.error = result.suggestions.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
	}

	/** Answers still on their way are dropped. */
	public void destroy() {
		listener = null;
	}
}
