/*
 * Holds one news or notice entry read from JSON: parseJSON copies id, createTime, readed, title,
 * h5Url and titleImg as strings and returns this. readed is kept as the text the server sends, so
 * a JSON boolean true arrives as "true".
 */
package com.quadarix.zngj.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

/**
 * 新闻或者公告
 */
public class BusinfoBean extends BaseBean<BusinfoBean> {
    public String id;
    public String titleImg;
    public String createTime;
    public String readed;
    public String title;
    public String h5Url;

    public BusinfoBean parseJSON(JSONObject jobj) {
        id = jobj.optString("id");
        createTime= jobj.optString("createTime");
        readed = jobj.optString("readed");
        title = jobj.optString("title");
        h5Url = jobj.optString("h5Url");
        titleImg = jobj.optString("titleImg");
        return this;
    }

    public JSONObject toJSON() {
        return null;
    }

    public BusinfoBean cursorToBean(Cursor c) {
        return null;
    }

    public ContentValues beanToValues() {
        return null;
    }
}
