// Stand-in for OverlayManager of the Baidu map SDK's demo sources (overlayutil), which can't be had
// here: an overlay on a BaiduMap, which the stand-in map does not draw.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	public OverlayManager(BaiduMap baiduMap) {
	}

	public final void addToMap() {
	}

	public void zoomToSpan() {
	}
}
