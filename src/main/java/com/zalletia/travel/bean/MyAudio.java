/*
 * Describes one audio point on a map: lng and lat strings, RAD and URL strings, the map Marker
 * drawn for it, and a play flag. getBeans fills instances from a reply whose flag is "1"; the
 * Marker and play state are then set through their own setters.
 */
package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.Marker;

import java.util.ArrayList;
import java.util.List;

public class MyAudio {
    /**
     * lng and lat start as fixed non-empty strings, so an element lacking those keys keeps these
     * defaults instead of null.
     */
    private String lng = "104.054718";
    private String lat = "30.652055";
    private String RAD = "";
    private String URL = "";
    private Marker marker;
    private boolean isplay = false;

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getRAD() {
        return RAD;
    }

    public void setRAD(String rAD) {
        RAD = rAD;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String uRL) {
        URL = uRL;
    }

    public static List<MyAudio> getBeans(Context context, String value) {
        List<MyAudio> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(value);
            if (dataJsonObject != null) {
                if ("1".equals(dataJsonObject.getString("flag"))) {//状态为1 返回所有音频
                    JSONArray array = JSON.parseArray(dataJsonObject
                            .getString("result"));//结果集{}
                    // The array's null test sits in the loop condition, so a null parse ends the
                    // loop at once and the list stays empty.
                    for (int i = 0; array != null && i < array.size(); i++) {
                        MyAudio scenicBean = JSON.parseObject(
                                array.getString(i), MyAudio.class);
                        beans.add(scenicBean);

                    }
                }
            }
        } catch (JSONException e) {
            // Items parsed before a JSONException are still returned.
            e.printStackTrace();
        }
        return beans;
    }

    public boolean isIsplay() {
        return isplay;
    }

    public void setIsplay(boolean isplay) {
        this.isplay = isplay;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

}
