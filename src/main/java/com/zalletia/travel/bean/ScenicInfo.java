/*
 * Parses a flag-and-result JSON response into a list of scenic location entries holding city and
 * province IDs, coordinates, name and picture URL. getBeans parses the envelope, requires flag "1"
 * and maps each element of the result array separately. Every field defaults to an empty string,
 * so getters return "" rather than null for keys the server leaves out.
 */
package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ScenicInfo {

    private String CityID = "";
    private String ProvinceID = "";
    /**
     * Coordinates are kept as text; callers that need numbers must parse them and handle the empty
     * default.
     */
    private String Longitude = "";
    private String Latitude = "";
    private String SceName = "";
    private String PicUrl = "";

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String cityID) {
        CityID = cityID;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(String provinceID) {
        ProvinceID = provinceID;
    }

    public String getSceName() {
        return SceName;
    }

    public void setSceName(String sceName) {
        SceName = sceName;
    }

    /**
     * Returns an empty list when json is not an object, when flag is not "1" or when result is
     * absent. After a JSONException it returns whatever entries were already added.
     */
    public static List<ScenicInfo> getBeans(Context context, String json) {
        List<ScenicInfo> beans = new ArrayList<>();
        JSONObject dataJsonObject;
        try {
            dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject != null) {

                if ("1".equals(dataJsonObject.getString("flag"))) {
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    // The null check sits in the loop condition, so a missing result ends the loop
                    // at once instead of throwing.
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        ScenicInfo trace = JSON.parseObject(jsonArray.getString(i),ScenicInfo.class);
                        beans.add(trace);
                    }
                    return beans;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }
}
