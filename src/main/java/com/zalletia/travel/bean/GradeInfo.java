/*
 * Turns a response body into GradeInfo objects: getBeans unwraps an envelope whose "flag" must be
 * "1" and whose "result" holds an array, then binds each array element to a new instance through
 * fastjson, which fills the three fields via the public setters.
 */
package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的等级
 */
public class GradeInfo {

    private String gradeName;
    private String id;
    private int dr;

    /**
     * Returns an empty list, not null, when the top level does not parse to an object, the flag is
     * missing or not "1", or "result" is absent. Only JSONException is caught, and on such an
     * error midway the elements bound before it stay in the list.
     */
    public static List<GradeInfo> getBeans(Context mContext, String json) {
        List<GradeInfo> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject != null) {
                if ("1".equals(dataJsonObject.getString("flag"))) {
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        GradeInfo trace = JSON.parseObject(jsonArray.getString(i),
                                GradeInfo.class);
                        beans.add(trace);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }


    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDr() {
        return dr;
    }

    public void setDr(int dr) {
        this.dr = dr;
    }

}
