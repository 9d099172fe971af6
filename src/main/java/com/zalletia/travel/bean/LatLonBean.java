/*
 * Holds a longitude, a latitude and a city ID, all kept as strings that start empty. getBeans
 * reads a JSON reply, checks that its flag is "1", and binds the "result" object to a LatLonBean
 * by property name. Whenever a step fails, the caller gets a default instance instead.
 */
package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalletia.fastdevelop.utils.FDDebug;

public class LatLonBean {

    private String lon = "";
    private String lat = "";
    private String cityID = "";

    public LatLonBean() {
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * Never returns null. The default instance with three empty strings is returned when the input
     * parses to null, when flag is not "1", or when a JSONException is thrown. For example, a
     * reply with flag "0" yields lon, lat and cityID all as "".
     */
    public static LatLonBean getBeans(Context context, String json) {
        FDDebug.i("getjson", json);
        LatLonBean beans = new LatLonBean();
        try {
            JSONObject dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject == null) {
                FDDebug.i("dataJsonObject", "dataJsonObject null");
            } else {
                if ("1".equals(dataJsonObject.getString("flag"))) {
                    LatLonBean parsed = JSON.parseObject(dataJsonObject.getString("result"), LatLonBean.class);
                    // If binding gives null, such as when result is missing, this check keeps the
                    // empty default, so callers never have to test for null.
                    if (parsed != null) {
                        beans = parsed;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }
}
