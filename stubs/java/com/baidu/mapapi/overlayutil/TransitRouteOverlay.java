// Stand-in for TransitRouteOverlay of the Baidu map SDK's demo sources (overlayutil), which can't be
// had here: marks a transit plan's start, each boarding stop and its end on the map.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.List;

public class TransitRouteOverlay extends OverlayManager {

	private TransitRouteLine mRouteLine;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine line) {
		this.mRouteLine = line;
	}

	@Override
	void addMarkers() {
		if (mRouteLine == null || mRouteLine.getAllStep().isEmpty()) {
			return;
		}
		List<TransitRouteLine.TransitStep> steps = mRouteLine.getAllStep();
		for (int i = 0; i < steps.size(); i++) {
			addMarker(steps.get(i).getEntrace().getLocation(), i == 0 ? getStartMarker() : null);
		}
		addMarker(steps.get(steps.size() - 1).getExit().getLocation(), getTerminalMarker());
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
