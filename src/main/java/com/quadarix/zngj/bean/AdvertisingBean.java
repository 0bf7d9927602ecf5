/*
 * Holds one advertising entry read from a JSON object: parseJSON copies the id, title, logo and
 * explanation strings by key and returns the same instance. imgPath is not read here;
 * AdvertisingListBean sets it on each item after parsing.
 */
package com.quadarix.zngj.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 广告图片
 */
public class AdvertisingBean extends BaseBean<AdvertisingBean> {
    public String id;
    public String imgPath;
    public String advertising_title;
    public String advertising_logo;
    public String advertising_explain;

    public AdvertisingBean parseJSON(JSONObject jobj) {
        id = jobj.optString("id");
        advertising_title = jobj.optString("advertising_title");
        advertising_logo = jobj.optString("advertising_logo");
        advertising_explain = jobj.optString("advertising_explain");
        return this;
    }

    public JSONObject toJSON() {
        return null;
    }

    public AdvertisingBean cursorToBean(Cursor c) {
        return null;
    }

    public ContentValues beanToValues() {
        return null;
    }

}
