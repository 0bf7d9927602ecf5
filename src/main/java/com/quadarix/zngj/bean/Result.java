/*
 * Reads only msg and recode from a response and ignores other keys; a missing recode becomes 0
 * through optInt and a missing msg an empty string.
 */
package com.quadarix.zngj.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 请求结果
 * */
public class Result extends BaseBean<Result> {
	private static final long serialVersionUID = 1L;
	public String msg;
	public int recode;

	public Result parseJSON(JSONObject jobj) {
		msg = jobj.optString("msg");
		recode = jobj.optInt("recode");
		return this;
	}

	public JSONObject toJSON() {
		return null;
	}

	public Result cursorToBean(Cursor c) {
		return null;
	}

	public ContentValues beanToValues() {
		return null;
	}

}
