package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 景区攻略 (adapt?cmd=SceStg): a named route through the scenic spot, with its walking time and
 * length as display text. JSON: {"name":"...","time":"2小时","distance":"3.5公里",
 * "list":[{"lat":"30.55","lng":"104.09"},...]}. The route is drawn in list order, first point as
 * start and last as end, so list must not be empty.
 */
public class ScenicStrategy {
    private String name;
    private String time;
    private String distance;
    private List<ListEntity> list = new ArrayList<>();

    /**
     * Always returns a list. It stays empty unless flag is "1" and result is an array.
     */
    public static List<ScenicStrategy> getBeans(Context context, String json) {
        List<ScenicStrategy> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject != null && "1".equals(dataJsonObject.getString("flag"))) {
                JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        beans.add(JSON.parseObject(jsonArray.getString(i), ScenicStrategy.class));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /** One point of the route. */
    public static class ListEntity {
        private String lat;
        private String lng;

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
    }
}
