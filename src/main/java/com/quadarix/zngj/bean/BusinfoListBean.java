/*
 * Parses a news or notice list straight from a top-level "newList" array, without reading msg or
 * checking recode as the other list beans do. Each element becomes a BusinfoBean in array order;
 * if "newList" is missing or not an array, list stays null.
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
 * 新闻或公告
 */
public class BusinfoListBean extends BaseBean<BusinfoListBean> {

    public int recode;
    public List<BusinfoBean> list;
    public BusinfoListBean parseJSON(JSONObject jobj) {
       JSONArray array = jobj.optJSONArray("newList");
        if (array != null) {
           list = new ArrayList<BusinfoBean>();
           int len = array.length();
           for (int i = 0; i < len; i++) {
                BusinfoBean item = new BusinfoBean();
                item.parseJSON(array.optJSONObject(i));
                list.add(item);
            }
        }
        return this;
    }

    public JSONObject toJSON() {
        return null;
    }

    public BusinfoListBean cursorToBean(Cursor c) {
        return null;
    }

    public ContentValues beanToValues() {
        return null;
    }

}
