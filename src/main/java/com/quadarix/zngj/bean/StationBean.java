/*
 * Holds one bus stop read from JSON: parseJSON copies the order number, id, distances, icon and
 * name as strings and returns this. imgPath is not read here; StationListBean copies the
 * response's shared imgPath onto each stop.
 */
package com.quadarix.zngj.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class StationBean extends BaseBean<StationBean> {
    public String order_number;// 序号
    public String bs_distance;//公交站距离
    public String id;//公交站ID
    public String site_icon;//小图标
    public String site_name;//公交站名称
    public String near_distance;//附近距离
    public String imgPath;

    public StationBean parseJSON(JSONObject jobj) {
        // Unlike the other keys, the order number is looked up under the snake_case key
        // "order_number".
        order_number = jobj.optString("order_number");
        id = jobj.optString("id");
        bs_distance = jobj.optString("bsDistance");
        site_icon = jobj.optString("siteImg");
        site_name = jobj.optString("siteName");
        near_distance = jobj.optString("nearDistance");
        return this;
    }

    public JSONObject toJSON() {
        return null;
    }

    public StationBean cursorToBean(Cursor c) {
        return null;
    }

    public ContentValues beanToValues() {
        return null;
    }
}
