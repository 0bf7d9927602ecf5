/*
 * Parses a collection list response: msg and recode are always set, and one CollectionBean per
 * element of result.list is built only when recode is 1. Items keep the array order; a different
 * code or a missing result or list leaves list null, while an empty array gives an empty list.
 */
package com.quadarix.zngj.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectionListBean extends BaseBean<CollectionListBean> {

	public String msg;
	public int recode;
	public List<CollectionBean> list;

	public CollectionListBean parseJSON(JSONObject jobj) {
		msg = jobj.optString("msg");
		recode = jobj.optInt("recode");
		if (recode == 1) {
			JSONObject result = jobj.optJSONObject("result");
			if (result != null) {
				JSONArray array = result.optJSONArray("list");
				if (array != null) {
					list = new ArrayList<CollectionBean>();
					int len = array.length();
					for (int i = 0; i < len; i++) {
						CollectionBean item = new CollectionBean();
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

	public CollectionListBean cursorToBean(Cursor c) {
		return null;
	}

	public ContentValues beanToValues() {
		return null;
	}

}
