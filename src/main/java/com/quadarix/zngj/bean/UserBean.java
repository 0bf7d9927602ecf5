/*
 * Holds a user read from JSON: parseJSON takes id as an int and nikename, username and password as
 * strings, storing "username" in the phone field. recode and result are not set by parseJSON.
 */
package com.quadarix.zngj.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 用户实体类
 */
public class UserBean extends BaseBean<UserBean> {

	public int id;
	public String nikename;
	public String phone;
	public String password;
	public int recode;
	public String result;

	// {nikename, id, username, password}
	public UserBean parseJSON(JSONObject jobj) {
		id = jobj.optInt("id");
		nikename= jobj.optString("nikename");
		phone = jobj.optString("username");
		password = jobj.optString("password");
		return this;
	}

	public JSONObject toJSON() {
		return null;
	}

	public UserBean cursorToBean(Cursor c) {
		return null;
	}

	public ContentValues beanToValues() {
		return null;
	}

}
