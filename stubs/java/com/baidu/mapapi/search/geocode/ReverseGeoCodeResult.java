// Stand-in for the Baidu map SDK's ReverseGeoCodeResult, which can't be had here: a point's address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	String address;

	/** The name of the stop nearest to the point. */
	public String getAddress() {
		return address;
	}
}
