/*
 * Holds one reminder record parsed from JSON: parseJSON copies fifteen camelCase keys such as
 * "remindTime" and "lineId" into matching snake_case string fields and returns this. Every value
 * is kept as a string, so a missing key leaves an empty string rather than null.
 */
package com.quadarix.zngj.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class AppointmentBean extends BaseBean<AppointmentBean> {
	public String id;
	public String remind_time; 
	public String line_name;
	public String line_direction;
	public String reach_site_id;
	public String line_id;
	public String remind_status;
	public String remind_site_id;
	public String remind_site_name;
	public String remind_day;
	public String user_id;
	public String reach_site_name;
	public String remind_index;
	public String start_site;
	public String end_site;

	public AppointmentBean parseJSON(JSONObject jobj) {
		remind_time= jobj.optString("remindTime");
		id = jobj.optString("id");
		line_name = jobj.optString("lineName");
		line_direction = jobj.optString("lineDirection");
		reach_site_id = jobj.optString("reachSiteId");
		line_id = jobj.optString("lineId");
		remind_status = jobj.optString("remindStatus");
		remind_site_id = jobj.optString("remindSiteId");
		remind_site_name = jobj.optString("remindSiteName");
		remind_day = jobj.optString("remindDay");
		user_id = jobj.optString("userId");
		reach_site_name = jobj.optString("reachSiteName");
		// remindIndex is read as text, so a JSON number such as 3 comes back as the string "3" and
		// is not converted here.
		remind_index = jobj.optString("remindIndex");
		start_site = jobj.optString("startSite");
		end_site = jobj.optString("endSite");
		return this;
	}

	public JSONObject toJSON() {
		return null;
	}

	public AppointmentBean cursorToBean(Cursor c) {
		return null;
	}

	public ContentValues beanToValues() {
		return null;
	}
}
