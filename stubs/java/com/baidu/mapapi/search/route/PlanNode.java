// Stand-in for the Baidu map SDK's PlanNode, which can't be had here: a trip's start or end, given
// as a point or as a place name in a city. The stand-in planner resolves it over the city data.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {

	final LatLng location;
	final String city;
	final String place;

	private PlanNode(LatLng location, String city, String place) {
		this.location = location;
		this.city = city;
		this.place = place;
	}

	/** A point: the trip walks between it and its nearest stop. */
	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(location, null, null);
	}

	/** A place: a stop of that exact name, else the stops whose names contain it. */
	public static PlanNode withCityNameAndPlaceName(String city, String place) {
		// The planner never reads city, where the SDK searches for the place within it.
		return new PlanNode(null, city, place);
	}
}
