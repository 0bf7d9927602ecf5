/*
 * Holds one saved collection entry read from JSON: parseJSON copies fourteen camelCase keys into
 * snake_case string fields, covering a line with its end stops, start and end places with
 * coordinates, the owner id, a type marker and a creation time. Coordinates stay strings and need
 * parsing before numeric use; a missing key leaves an empty string, which Double.parseDouble
 * rejects.
 */
package com.quadarix.zngj.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class CollectionBean extends BaseBean<CollectionBean> {

	public String id;
	public String line_id;
	public String line_name;
	public String start_site;
	public String end_site;
	public String start_name;
	public String start_longitude;
	public String start_latitude;
	public String end_name;
	public String end_longitude;
	public String end_latitude;
	public String col_type;
	public String user_id;
	public String create_time;

	public CollectionBean parseJSON(JSONObject jobj) {
		line_id = jobj.optString("lineId");
		line_name = jobj.optString("lineName");
		start_site = jobj.optString("startSite");
		end_site = jobj.optString("endSite");
		start_name = jobj.optString("startName");
		start_longitude = jobj.optString("startLongitude");
		start_latitude = jobj.optString("startLatitude");
		end_name = jobj.optString("endName");
		end_longitude = jobj.optString("endLongitude");
		end_latitude = jobj.optString("endLatitude");
		id = jobj.optString("id");
		create_time = jobj.optString("createTime");
		user_id = jobj.optString("userId");
		col_type = jobj.optString("colType");
		return this;
	}

	public JSONObject toJSON() {
		return null;
	}

	public CollectionBean cursorToBean(Cursor c) {
		return null;
	}

	public ContentValues beanToValues() {
		return null;
	}
}
