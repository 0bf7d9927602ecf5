// Stand-in for the Baidu map SDK's MapView (a map renderer), which can't be had here. It draws a
// plain background standing for a box around the city data's stops; a long press reports the point
// under it to the map's OnMapLongClickListener, and an info window's view is placed on it at its
// point, where a tap calls the window's OnInfoWindowClickListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import transit.data.CityData;

public class MapView extends FrameLayout {

	private static final double MARGIN = 0.01;

	private BaiduMap map;
	private View infoWindowView;
	private double north = -90;
	private double south = 90;
	private double west = 180;
	private double east = -180;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8E4D8);
		setLongClickable(true);
		map = new BaiduMap(this);
		for (CityData.Stop s : CityData.get().stops.values()) {
			north = Math.max(north, s.lat + MARGIN);
			south = Math.min(south, s.lat - MARGIN);
			west = Math.min(west, s.lon - MARGIN);
			east = Math.max(east, s.lon + MARGIN);
		}
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * These are empty here, while the SDK's MapView pauses, resumes and frees its renderer in
	 * them.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	/** The point under a place of the view. */
	public LatLng fromScreenLocation(float x, float y) {
		return new LatLng(north - (north - south) * y / getHeight(), west + (east - west) * x / getWidth());
	}

	@Override
	public boolean performLongClick(float x, float y) {
		if (map.onMapLongClickListener == null) {
			return false;
		}
		map.onMapLongClickListener.onMapLongClick(fromScreenLocation(x, y));
		return true;
	}

	@Override
	public boolean performLongClick() {
		return performLongClick(getWidth() / 2f, getHeight() / 2f);
	}

	void showInfoWindow(final InfoWindow infoWindow) {
		if (infoWindowView != null) {
			removeView(infoWindowView);
		}
		infoWindowView = infoWindow.view;
		infoWindowView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				infoWindow.listener.onInfoWindowClick();
			}
		});
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = (int) ((infoWindow.position.longitude - west) / (east - west) * getWidth());
		params.topMargin = (int) ((north - infoWindow.position.latitude) / (north - south) * getHeight());
		addView(infoWindowView, params);
	}
}
