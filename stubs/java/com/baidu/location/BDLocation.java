// Stand-in for the Baidu location SDK's BDLocation, which can't be had here: one position fix.
package com.baidu.location;

public class BDLocation {

	double latitude;
	double longitude;
	float radius;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}
}
