// Stand-in for the Baidu map SDK's MapStatusUpdate, which can't be had here: a camera move (centre
// and zoom) that the stand-in map only keeps.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

	final LatLng target;
	final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
