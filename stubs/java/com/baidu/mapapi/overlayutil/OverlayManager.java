// Stand-in for OverlayManager of the Baidu map SDK's demo sources (overlayutil), which can't be had
// here: a set of markers that an overlay puts on a BaiduMap.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

	BaiduMap mBaiduMap;
	List<Marker> mMarkers = new ArrayList<Marker>();

	public OverlayManager(BaiduMap baiduMap) {
		this.mBaiduMap = baiduMap;
	}

	/** Puts this overlay's markers on the map. */
	abstract void addMarkers();

	void addMarker(LatLng position, BitmapDescriptor icon) {
		mMarkers.add(mBaiduMap.addMarker(position, icon));
	}

	public final void addToMap() {
		mMarkers.clear();
		addMarkers();
	}

	/** Centres the map on the markers. */
	public void zoomToSpan() {
		if (mMarkers.isEmpty()) {
			return;
		}
		double lat = 0;
		double lon = 0;
		for (Marker m : mMarkers) {
			lat += m.getPosition().latitude;
			lon += m.getPosition().longitude;
		}
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
				new LatLng(lat / mMarkers.size(), lon / mMarkers.size()), 13));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
