// Stand-in for the Baidu map SDK's DrivingRouteResult, which can't be had here (never answered).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class DrivingRouteResult extends SearchResult {
}
