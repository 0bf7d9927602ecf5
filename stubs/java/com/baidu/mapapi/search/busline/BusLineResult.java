// Stand-in for the Baidu map SDK's BusLineResult, which can't be had here: a line's stops in the
// direction of travel.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BusLineResult extends SearchResult {

	List<BusStation> stations = new ArrayList<BusStation>();

	public List<BusStation> getStations() {
		return stations;
	}

	public static class BusStation {

		private String title;

		BusStation(String title) {
			this.title = title;
		}

		/** The stop's plain name (no "站"). */
		public String getTitle() {
			return title;
		}
	}
}
