/*
 * Models one entry of a video list response and builds lists of them from JSON. getBeans logs the
 * raw text, unwraps an envelope whose "flag" must be "1", and binds each element of the "result"
 * array to a new instance through fastjson, which fills fields via the public setters. Counters
 * such as reviews, commens, vote and hot are floats, modifyDate is a long, and the remaining
 * fields are strings defaulting to "".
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

/**
 * 视频播放列表
 */
public class HotLive {

    private String attentionNum = "";
    private String videoAdress = "";
    /**
     * A long with no initializer, so it reads 0 when a bound element omits it.
     */
    private long modifyDate;
    private String videoType = "";
    private String Sex = "";
    private String watchNum = "";
    private String Photo = "";
    private String cityID = "";
    private String creatDate = "";
    private String userID = "";
    private String isOfficial = "";
    private String videoPic = "";
    private String isshow  = "";
    private String score = "";
    private String videoPath = "";
    /**
     * reviews, commens, vote and hot are floats starting at 0, so an element lacking them reads as
     * 0 rather than as an empty string like the text fields.
     */
    private float reviews;
    private String videoName = "";
    private float commens;
    private float vote;
    private String Age = "";
    private String Nickname = "";
    private String lon = "";
    private String lat = "";
    private float hot;
    private String id = "";
    private String hour_long = "";

    /**
     * Returns a list rather than null: an unparseable top level, a flag other than "1", or a
     * missing "result" all yield it empty. Only JSONException is caught, and the list then keeps
     * whatever elements were bound before the failure.
     */
    public static List<HotLive> getBeans(Context mContext, String json) {
        // The whole response text is passed to FDDebug.i under the tag "getjson" before any
        // parsing.
        FDDebug.i("getjson",json);
        List<HotLive> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(json);
            // A null result from parseObject is only logged; the method then falls through and
            // returns the empty list.
            if(dataJsonObject == null){
                FDDebug.i("dataJsonObject","dataJsonObject null");
            } else {
                if("1".equals(dataJsonObject.getString("flag"))){
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    // The null check sits in the loop condition, so an absent or null "result"
                    // skips the loop instead of calling size() on null.
                    for(int i = 0; jsonArray != null && i < jsonArray.size(); i++){
                        // Each element is read back as JSON text and parsed again into HotLive;
                        // fields missing from the element keep their initial values.
                        HotLive trace = JSON.parseObject(jsonArray.getString(i),HotLive.class);
                        beans.add(trace);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }

    public String getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(String attentionNum) {
        this.attentionNum = attentionNum;
    }

    public String getVideoAdress() {
        return videoAdress;
    }

    public void setVideoAdress(String videoAdress) {
        this.videoAdress = videoAdress;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * Declared to return Object although the field is a String, so callers receive an Object and
     * must cast or call toString to use it as text.
     */
    public Object getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(String watchNum) {
        this.watchNum = watchNum;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public float getReviews() {
        return reviews;
    }

    public void setReviews(float reviews) {
        this.reviews = reviews;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public float getCommens() {
        return commens;
    }

    public void setCommens(float commens) {
        this.commens = commens;
    }

    public float getVote() {
        return vote;
    }

    public void setVote(float vote) {
        this.vote = vote;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String Age) {
        this.Age = Age;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public float getHot() {
        return hot;
    }

    public void setHot(float hot) {
        this.hot = hot;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHour_long() {
        return hour_long;
    }

    public void setHour_long(String hour_long) {
        this.hour_long = hour_long;
    }
}
