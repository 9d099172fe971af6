package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A point of interest of a scenic spot's own map (adapt?cmd=SceMap). JSON:
 * {"sceName":"...","lat":"30.55","lng":"104.09","ishowl":"1"}. ishowl "1" shows the name beside
 * the marker; it must not be missing.
 */
public class ScenicPointBean {
    private String sceName;
    private String lat;
    private String lng;
    private String ishowl;

    /**
     * Always returns a list. It stays empty unless flag is "1" and result is an array.
     */
    public static List<ScenicPointBean> getBeans(Context context, String json) {
        List<ScenicPointBean> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject != null && "1".equals(dataJsonObject.getString("flag"))) {
                JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        beans.add(JSON.parseObject(jsonArray.getString(i), ScenicPointBean.class));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }

    public String getSceName() {
        return sceName;
    }

    public void setSceName(String sceName) {
        this.sceName = sceName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getIshowl() {
        return ishowl;
    }

    public void setIshowl(String ishowl) {
        this.ishowl = ishowl;
    }
}
