// Stand-in for the Baidu map SDK's PoiInfo, which can't be had here: a named place.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/**
 * Carries only name and location, where the SDK's PoiInfo also has fields such as address and uid.
 */
public class PoiInfo {

	public String name;
	public LatLng location;
}
