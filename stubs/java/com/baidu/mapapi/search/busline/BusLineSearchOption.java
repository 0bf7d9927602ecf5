// Stand-in for the Baidu map SDK's BusLineSearchOption, which can't be had here: which line to list
// (its uid, as a transit step's VehicleInfo gives it).
package com.baidu.mapapi.search.busline;

public class BusLineSearchOption {

	String city;
	String uid;

	public BusLineSearchOption city(String city) {
		this.city = city;
		return this;
	}

	public BusLineSearchOption uid(String uid) {
		this.uid = uid;
		return this;
	}
}
