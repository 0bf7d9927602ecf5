/*
 * Parses a vehicle list response: msg and recode are read first, and only when recode is 1 are
 * result.count read and one CarBean built per element of result.list. count is taken as sent, not
 * derived from the list length, so the two can differ; list stays null when the array is absent.
 */
package com.quadarix.zngj.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarListBean extends BaseBean<CarListBean> {

	public String msg;
	public int recode;
	public int count;
	public List<CarBean> list;

	public CarListBean parseJSON(JSONObject jobj) {
		msg = jobj.optString("msg");
		recode = jobj.optInt("recode");
		if (recode == 1) {
			JSONObject result = jobj.optJSONObject("result");
			if (result != null) {
				count = result.optInt("count");
				JSONArray array = result.optJSONArray("list");
				if (array != null) {
					list = new ArrayList<CarBean>();
					int len = array.length();
					for (int i = 0; i < len; i++) {
						CarBean item = new CarBean();
						item.parseJSON(array.optJSONObject(i));
						list.add(item);
					}
				}
			}
		}
		return this;
	}

	public JSONObject toJSON() {
		return null;
	}

	public CarListBean cursorToBean(Cursor c) {
		return null;
	}

	public ContentValues beanToValues() {
		return null;
	}

}
