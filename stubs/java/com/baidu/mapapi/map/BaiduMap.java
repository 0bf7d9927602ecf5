// Stand-in for the Baidu map SDK's BaiduMap (the map renderer's controller), which can't be had
// here: it hands info windows and long presses to and from its MapView; the rest it accepts and
// ignores, as the stand-in map draws no location, camera or overlays.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	final MapView view;
	OnMapLongClickListener onMapLongClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void animateMapStatus(MapStatusUpdate update) {
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		this.onMapLongClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		view.showInfoWindow(infoWindow);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	/** The stand-in map has no markers to tap. */
	public interface OnMarkerClickListener {
	}
}
