// Stand-in for the Baidu map SDK's TransitRouteResult, which can't be had here: the plans, or the
// error with, for AMBIGUOUS_ROURE_ADDR, the suggested places.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {

	List<TransitRouteLine> routeLines = new ArrayList<TransitRouteLine>();
	SuggestAddrInfo suggestAddrInfo;

	public List<TransitRouteLine> getRouteLines() {
		return routeLines;
	}

	public SuggestAddrInfo getSuggestAddrInfo() {
		return suggestAddrInfo;
	}
}
