/*
 * Holds one bus line read from JSON: parseJSON copies its id, name, direction, end stops, service
 * hours, interval, stop count and flags as strings, and the start and end coordinates as doubles.
 * It returns this, so LineListBean can call it on a fresh instance for each array element.
 */
package com.quadarix.zngj.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class LineBean extends BaseBean<LineBean> {

	public String id;
	public String is_collection;
	public String interval_time;
	public String line_name;
	public String site_count;
	public String begin_time;
	public String end_time;
	public String end_site;
	public String start_site;
	public String gps;
	public String line_direction;
	public String msg;
	/**
	 * msg and recode are not filled by parseJSON; they stay null and 0 unless set elsewhere.
	 */
	public int recode;
	public double start_lat;
	public double start_lon;
	public double end_lat;
	public double end_lon;
	public LineBean parseJSON(JSONObject jobj) {
		id = jobj.optString("id");
		is_collection = jobj.optString("isCollection");
		interval_time = jobj.optString("intervalTime");
		line_name = jobj.optString("lineName");
		site_count = jobj.optString("siteCount");
		begin_time = jobj.optString("beginTime");
		end_time = jobj.optString("endTime");
		// The "isGps" key lands in gps and "isCollection" in is_collection, both as raw strings
		// with no boolean conversion.
		gps = jobj.optString("isGps");
		end_site = jobj.optString("endSite");
		start_site = jobj.optString("startSite");
		line_direction = jobj.optString("lineDirection");
		// These four keys are the ones the route history is saved with. optDouble gives NaN when
		// a key is missing or not numeric, so check with Double.isNaN before use.
		start_lat=jobj.optDouble("startLat");
		start_lon=jobj.optDouble("startLon");
		end_lat=jobj.optDouble("endLat");
		end_lon=jobj.optDouble("endLon");
		return this;
	}

	public JSONObject toJSON() {
		return null;
	}

	public LineBean cursorToBean(Cursor c) {
		return null;
	}

	public ContentValues beanToValues() {
		return null;
	}
}
