// Stand-in for the Baidu map SDK's BitmapDescriptor, which can't be had here: a marker icon, kept
// as its drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
