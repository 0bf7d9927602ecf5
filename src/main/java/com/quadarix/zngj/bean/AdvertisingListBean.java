/*
 * Parses an advertising list response into a message, a code and a list of AdvertisingBean items.
 * Items are built only when recode is 0 and a "result" object holds a "list" array, and the
 * result's one imgPath is copied onto every item; otherwise list stays null rather than empty.
 */
package com.quadarix.zngj.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告图片
 */
public class AdvertisingListBean extends BaseBean<AdvertisingListBean> {

    public String msg;
    public int recode;
    public String imgPath;
    public List<AdvertisingBean> list;

    public AdvertisingListBean parseJSON(JSONObject jobj) {
        msg = jobj.optString("msg");
        recode = jobj.optInt("recode");
        // optInt gives 0 when "recode" is absent, so a response with no code is parsed as success
        // here, while the other list beans shown require 1.
        if (recode == 0) {
            JSONObject result = jobj.optJSONObject("result");
            if (result != null) {
                imgPath = result.optString("imgPath");
                JSONArray array = result.optJSONArray("list");
                if (array != null) {
                    list = new ArrayList<AdvertisingBean>();
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        AdvertisingBean item = new AdvertisingBean();
                        item.parseJSON(array.optJSONObject(i));
                        item.imgPath = imgPath;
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

    public AdvertisingListBean cursorToBean(Cursor c) {
        return null;
    }

    public ContentValues beanToValues() {
        return null;
    }

}
