// Stand-in for the Baidu map SDK's RouteNode, which can't be had here: a titled point of a route
// step (a stop is titled "<stop>站").
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {

	private String title;
	private LatLng location;

	public RouteNode(String title, LatLng location) {
		this.title = title;
		this.location = location;
	}

	public String getTitle() {
		return title;
	}

	public LatLng getLocation() {
		return location;
	}
}
