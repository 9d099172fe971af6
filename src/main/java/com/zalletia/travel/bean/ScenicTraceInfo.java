package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A trace shown in a scenic spot's trace list (traceSce?cmd=getLCTrace). It travels to
 * ScenicTraceDetails as the "HOTBEAN" extra, hence Serializable. traceID must be numeric, and
 * creatDate is "yyyy-MM-dd HH:mm:ss" (the part before the space is the trace's start date).
 */
public class ScenicTraceInfo implements Serializable {
    private String traceID;
    private String userID;
    private String traceName;
    private String creatDate;
    private String nickname;
    private String sex;
    private String photo;
    private String picShortPath;
    private String score;

    /**
     * Always returns a list. It stays empty unless flag is "1" and result is an array.
     */
    public static List<ScenicTraceInfo> getBeans(Context context, String json) {
        List<ScenicTraceInfo> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject != null && "1".equals(dataJsonObject.getString("flag"))) {
                JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        beans.add(JSON.parseObject(jsonArray.getString(i), ScenicTraceInfo.class));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTraceName() {
        return traceName;
    }

    public void setTraceName(String traceName) {
        this.traceName = traceName;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPicShortPath() {
        return picShortPath;
    }

    public void setPicShortPath(String picShortPath) {
        this.picShortPath = picShortPath;
    }

    /** Like count as a decimal string; ScenicTraceActivity adds one after a like. */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
