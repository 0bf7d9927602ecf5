// Stand-in for the Baidu map SDK's VehicleInfo, which can't be had here: the bus of a transit step.
// title is "<line>路"; uid names the line and its direction for BusLineSearch.
package com.baidu.mapapi.search.core;

public class VehicleInfo {

	private String uid;
	private String title;
	private int passStationNum;

	public VehicleInfo(String uid, String title, int passStationNum) {
		this.uid = uid;
		this.title = title;
		this.passStationNum = passStationNum;
	}

	public String getUid() {
		return uid;
	}

	public String getTitle() {
		return title;
	}

	/** The stops ridden past the boarding stop, the exit included. */
	public int getPassStationNum() {
		return passStationNum;
	}
}
