/*
 * Parses a flag-and-result JSON response into a list of scenic search results. Each result carries
 * identity, location, rating, ticket, remark and three parallel groups of temperature, wind and
 * weather strings. getBeans is the only parsing path: it checks flag "1", reads result as an array
 * and maps each element separately through the setters. No field has an initial value, so absent
 * string keys read as null, the ints as 0 and isLive as false.
 */
package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ScenicSearchInfo {

    /**
     * isshowl, weather and logoUrl are typed Object, so they keep whatever JSON type arrives and
     * callers must check the type before casting.
     */
    private Object isshowl;
    /**
     * The First, Second and Third groups each have a Tmp, a Wind and a Weather string. They are
     * independent fields of the same shape, each filled from its own JSON key.
     */
    private String SecondTmp;
    private Object weather;
    private String FirstWind;
    private String PicUrl;
    private String SecondWeather;
    private String ThirdTmp;
    private String ThirdWind;
    private String Stars;
    private String ticket;
    private String sceGrade;
    /**
     * sceLine and sceIndex are ints and read 0 when their keys are absent.
     */
    private int sceLine;
    private String SceTable;
    private String SceName;
    private String SecondWind;
    private String Longitude;
    private Object logoUrl;
    private String ProvinceID;
    private String CityID;
    private String FirstTmp;
    private String FirstWeather;
    private int sceIndex;
    private String sceType;
    private String Latitude;
    private String ThirdWeather;
    private String SceID;
    private String SceRemark;
    /**
     * The getter is isLive() but the setter is setIsLive. On input, the JSON key bound to this
     * field follows the setter name.
     */
    private boolean isLive;

    public boolean isLive() {
        return isLive;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }


    public String getSceRemark() {
        return SceRemark;
    }

    public void setSceRemark(String sceRemark) {
        SceRemark = sceRemark;
    }

    /**
     * Returns an empty list when json does not parse to an object or when flag is not "1". When
     * result is missing, the loop guard skips it and the same empty list comes back.
     */
    public static List<ScenicSearchInfo> getBeans(Context context, String json) {
        List<ScenicSearchInfo> beans = new ArrayList<>();
        JSONObject dataJsonObject;
        try {
            dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject != null) {

                if ("1".equals(dataJsonObject.getString("flag"))) {
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        // Each element is turned into text and parsed again on its own, so one
                        // malformed element throws before it is added.
                        ScenicSearchInfo trace = JSON.parseObject(jsonArray.getString(i),ScenicSearchInfo.class);
                        beans.add(trace);
                    }
                    return beans;
                }
            }
        } catch (JSONException e) {
            // A JSONException in the middle of the loop returns the results mapped before it.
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

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getThirdWeather() {
        return ThirdWeather;
    }

    public void setThirdWeather(String thirdWeather) {
        ThirdWeather = thirdWeather;
    }

    public String getSceID() {
        return SceID;
    }

    public void setSceID(String sceID) {
        SceID = sceID;
    }

    /**
     * Returned as a raw Object. Its type depends on the JSON value fastjson read, or it is null
     * when the key was absent.
     */
    public Object getIsshowl() {
        return isshowl;
    }

    public void setIsshowl(Object isshowl) {
        this.isshowl = isshowl;
    }

    public String getSecondTmp() {
        return SecondTmp;
    }

    public void setSecondTmp(String SecondTmp) {
        this.SecondTmp = SecondTmp;
    }

    /**
     * Unlike FirstWeather, SecondWeather and ThirdWeather, which are strings, this holds the raw
     * JSON value.
     */
    public Object getWeather() {
        return weather;
    }

    public void setWeather(Object weather) {
        this.weather = weather;
    }

    public String getFirstWind() {
        return FirstWind;
    }

    public void setFirstWind(String FirstWind) {
        this.FirstWind = FirstWind;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    public String getSecondWeather() {
        return SecondWeather;
    }

    public void setSecondWeather(String SecondWeather) {
        this.SecondWeather = SecondWeather;
    }

    public String getThirdTmp() {
        return ThirdTmp;
    }

    public void setThirdTmp(String ThirdTmp) {
        this.ThirdTmp = ThirdTmp;
    }

    public String getThirdWind() {
        return ThirdWind;
    }

    public void setThirdWind(String ThirdWind) {
        this.ThirdWind = ThirdWind;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getSceGrade() {
        return sceGrade;
    }

    public void setSceGrade(String sceGrade) {
        this.sceGrade = sceGrade;
    }

    /**
     * An int, so callers get 0 rather than null when the key was missing.
     */
    public int getSceLine() {
        return sceLine;
    }

    public void setSceLine(int sceLine) {
        this.sceLine = sceLine;
    }

    public String getSceTable() {
        return SceTable;
    }

    public void setSceTable(String SceTable) {
        this.SceTable = SceTable;
    }

    public String getSceName() {
        return SceName;
    }

    public void setSceName(String SceName) {
        this.SceName = SceName;
    }

    public String getSecondWind() {
        return SecondWind;
    }

    public void setSecondWind(String SecondWind) {
        this.SecondWind = SecondWind;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    /**
     * Typed Object like weather, so callers must check for a String before using it as a URL.
     */
    public Object getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(Object logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(String ProvinceID) {
        this.ProvinceID = ProvinceID;
    }

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String CityID) {
        this.CityID = CityID;
    }

    public String getFirstTmp() {
        return FirstTmp;
    }

    public void setFirstTmp(String FirstTmp) {
        this.FirstTmp = FirstTmp;
    }

    public String getFirstWeather() {
        return FirstWeather;
    }

    public void setFirstWeather(String FirstWeather) {
        this.FirstWeather = FirstWeather;
    }

    public int getSceIndex() {
        return sceIndex;
    }

    public void setSceIndex(int sceIndex) {
        this.sceIndex = sceIndex;
    }

    public String getSceType() {
        return sceType;
    }

    public void setSceType(String sceType) {
        this.sceType = sceType;
    }
}
