// Stand-in for the Baidu map SDK's MyLocationConfigeration (the SDK's spelling), which can't be had
// here; the app names only its LocationMode type.
package com.baidu.mapapi.map;

public class MyLocationConfigeration {

	public enum LocationMode {
		NORMAL
	}
}
