// Stand-in for the Baidu map SDK's OnGetBusLineSearchResultListener, which can't be had here.
package com.baidu.mapapi.search.busline;

public interface OnGetBusLineSearchResultListener {

	void onGetBusLineResult(BusLineResult result);
}
