/*
 * Parses a bus stop list response: msg and recode are read first, and only when recode is 1 are
 * result.imgPath and result.list read. Each list element becomes a StationBean that also gets the
 * shared imgPath, so every stop in one response carries the same value.
 */
package com.quadarix.zngj.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StationListBean extends BaseBean<StationListBean> {

    public String msg;
    public int recode;
    public String imgPath;
    public List<StationBean> list;

    public StationListBean parseJSON(JSONObject jobj) {
        msg = jobj.optString("msg");
        recode = jobj.optInt("recode");
        if (recode == 1) {
            JSONObject result = jobj.optJSONObject("result");
            if (result != null) {
                imgPath = result.optString("imgPath");
                JSONArray array = result.optJSONArray("list");
                if (array != null) {
                    list = new ArrayList<StationBean>();
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        StationBean item = new StationBean();
                        item.parseJSON(array.optJSONObject(i));
                        // Set after parsing, since StationBean.parseJSON leaves imgPath untouched;
                        // a result without imgPath gives every stop an empty string.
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

    public StationListBean cursorToBean(Cursor c) {
        return null;
    }

    public ContentValues beanToValues() {
        return null;
    }

}
