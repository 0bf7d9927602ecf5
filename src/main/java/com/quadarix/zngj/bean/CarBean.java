/*
 * Holds one vehicle report from JSON: distance is read as an int, and speed, next and previous
 * stop names, vehicle number and time as strings; parseJSON returns this.
 */
package com.quadarix.zngj.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class CarBean extends BaseBean<CarBean> {

    public int distance;
    public String speed;
    public String next_name;
    public String before_name;
    public String car_no;
    public String create_time;

    public CarBean parseJSON(JSONObject jobj) {
      // optInt yields 0 when "distance" is missing or not numeric, so 0 may also mean no data.
      distance = jobj.optInt("distance");
        speed = jobj.optString("speed");
       next_name = jobj.optString("nextName");
       before_name = jobj.optString("beforeName");
        car_no = jobj.optString("carNo");
        create_time = jobj.optString("createTime");
		return this;
	}

	public JSONObject toJSON() {
		return null;
	}

	public CarBean cursorToBean(Cursor c) {
		return null;
	}

	public ContentValues beanToValues() {
		return null;
	}
}
