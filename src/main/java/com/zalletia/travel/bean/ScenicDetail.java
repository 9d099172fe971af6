/*
 * Reads a single scenic detail record from a flag-and-result JSON response whose result holds one
 * object rather than an array. getBeans always returns an instance. It is a blank one with
 * empty-string fields unless flag is "1" and result maps to an object, in which case the parsed
 * instance replaces it.
 */
package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalletia.fastdevelop.utils.FDDebug;

public class ScenicDetail {

    /**
     * Empty-string defaults mean that a blank or partly filled detail never returns null from
     * these getters.
     */
    private String Stars = "";
    private String PicUrl = "";
    private String logoUrl = "";
    private String SceName = "";

    public String getSceName() {
        return SceName;
    }

    public void setSceName(String sceName) {
        SceName = sceName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public static ScenicDetail getBeans(Context context, String json) {
        FDDebug.i("getjson", json);
        // Created up front so that every failure path, including a caught JSONException, still
        // returns a non-null object.
        ScenicDetail beans = new ScenicDetail();
        JSONObject dataJsonObject;
        try {
            dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject == null) {
                FDDebug.i("dataJsonObject", "dataJsonObject null");
            } else {

                if ("1".equals(dataJsonObject.getString("flag"))) {
                    ScenicDetail parsed = JSON.parseObject(dataJsonObject.getString("result"),ScenicDetail.class);
                    // Keeps the blank instance when result yields no object, for example
                    // {"flag":"1"} with no result key.
                    if (parsed != null) {
                        beans = parsed;
                    }
                    return beans;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }

    public String getStars() {
        return Stars;
    }

    public void setStars(String stars) {
        Stars = stars;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }
}
