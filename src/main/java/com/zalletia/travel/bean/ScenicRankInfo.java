/*
 * Parses a flag-and-result JSON response into a list of ranked entries, each with an ID, picture
 * URL, title, remark, display index and counters. getBeans logs the raw text, checks flag "1" and
 * maps each result element on its own through the setters. String fields start empty and the int
 * and boolean fields start at 0 and false, so absent keys never yield null.
 */
package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalletia.fastdevelop.utils.FDDebug;

import java.util.ArrayList;
import java.util.List;

public class ScenicRankInfo {

    private String allSceID = "";
    private String picUrl = "";
    /**
     * showIndex, wantGo and termini are ints, so a missing key reads as 0 and cannot be told apart
     * from a real 0.
     */
    private int showIndex;
    private String titleName = "";
    private int wantGo;
    /**
     * The accessors are isIsLive and setIsLive. fastjson binds the JSON key through the setter
     * name, so renaming setIsLive changes which key fills this field.
     */
    private boolean isLive;
    private String remark = "";
    private String id = "";
    private int termini;

    public String getAllSceID() {
        return allSceID;
    }

    public void setAllSceID(String allSceID) {
        this.allSceID = allSceID;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getWantGo() {
        return wantGo;
    }

    public void setWantGo(int wantGo) {
        this.wantGo = wantGo;
    }

    public boolean isIsLive() {
        return isLive;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Logs the raw response first, then returns an empty list if it is not an object or if flag is
     * not "1".
     */
    public static List<ScenicRankInfo> getBeans(Context context, String json) {
        FDDebug.i("getjson", json);
        List<ScenicRankInfo> beans = new ArrayList<>();
        JSONObject dataJsonObject;
        try {
            dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject == null) {
                FDDebug.i("dataJsonObject", "dataJsonObject null");
            } else {

                if ("1".equals(dataJsonObject.getString("flag"))) {
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        ScenicRankInfo trace = JSON.parseObject(jsonArray.getString(i),ScenicRankInfo.class);
                        beans.add(trace);
                    }
                    return beans;
                }
            }
        } catch (JSONException e) {
            // On a JSONException the entries parsed so far are still returned.
            e.printStackTrace();
        }
        return beans;
    }

    public int getTermini() {
        return termini;
    }

    public void setTermini(int termini) {
        this.termini = termini;
    }
}
