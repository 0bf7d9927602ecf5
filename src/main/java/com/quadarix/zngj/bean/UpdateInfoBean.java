/*
 * Reads an update check response: msg and recode come from the top level, and the first element of
 * "newList" supplies a description plus an "attr" object with download url, version and update
 * control strings. A field whose source is absent stays null.
 */
package com.quadarix.zngj.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoBean extends BaseBean<UpdateInfoBean> {

	public String msg;
	public int recode;
	public String description;
	public String vDownloadUrl;
	public String vVersion;
	public String vUpdateControl;


	/**
	 * 包信息
	 */

	public UpdateInfoBean parseJSON(JSONObject inputJsonObj) {
		msg = inputJsonObj.optString("msg");
		recode = inputJsonObj.optInt("recode");
		try {
			// getJSONArray throws JSONException when "newList" is missing or not an array, which
			// the catch only logs; an empty array makes optJSONObject(0) return null.
			JSONObject jobj = inputJsonObj.getJSONArray("newList").optJSONObject(0);
			if (jobj != null) {
				description = jobj.optString("description");
				JSONObject version = jobj.optJSONObject("attr");
				if (version != null) {
					vDownloadUrl = version.optString("vDownloadUrl");
					vVersion = version.optString("vVersion");
					vUpdateControl = version.optString("vUpdateControl");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

	public JSONObject toJSON() {
		return null;
	}

	public UpdateInfoBean cursorToBean(Cursor c) {
		return null;
	}

	public ContentValues beanToValues() {
		return null;
	}

}
