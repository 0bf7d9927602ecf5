// Stand-in for the Baidu map SDK's BaiduMap (the map renderer's controller), which can't be had
// here: it keeps what it is given (location, camera, markers, listeners) and hands info windows and
// long presses to and from its MapView.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	final MapView view;
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	MapStatusUpdate mapStatus;
	OnMapLongClickListener onMapLongClickListener;
	OnMarkerClickListener onMarkerClickListener;
	final List<Marker> markers = new ArrayList<Marker>();

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		this.myLocationData = data;
	}

	public void animateMapStatus(MapStatusUpdate update) {
		this.mapStatus = update;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		this.onMapLongClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		view.showInfoWindow(infoWindow);
	}

	/** Marks a point (the overlays' way onto the map; the SDK's addOverlay). */
	public Marker addMarker(LatLng position, BitmapDescriptor icon) {
		Marker marker = new Marker(position, icon);
		markers.add(marker);
		return marker;
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}
}
