// Stand-in for TransitRouteOverlay of the Baidu map SDK's demo sources (overlayutil), which can't be
// had here: a transit plan's overlay, which the stand-in map does not draw.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.search.route.TransitRouteLine;

public class TransitRouteOverlay extends OverlayManager {

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine line) {
	}

	/** The start's icon; null for the default. */
	public BitmapDescriptor getStartMarker() {
		return null;
	}

	/** The end's icon; null for the default. */
	public BitmapDescriptor getTerminalMarker() {
		return null;
	}
}
