/*
 * Turns a server response made of a flag and a result array into a list of user records, and holds
 * each record's profile fields. getBeans is the entry point. It parses the envelope and checks
 * flag, then parses each array element on its own into a RecomendBean through fastjson, which
 * fills fields via the public setters. The class is Serializable, and every field is a String,
 * boolean or int, so instances can be passed whole wherever a Serializable is required.
 */
package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalletia.fastdevelop.utils.FDDebug;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecomendBean implements Serializable{

    private String Address;

    private String Telephone;

    private String userTag;

    private String Sex;

    private String Photo;

    private String TouristID;

    private String kidneyname;

    private String userType;

    private String Nickname;

    private String Latlon;

    private String Age1;

    private String Age;

    /**
     * Stays false when the JSON element has no matching key, because fastjson calls setters only
     * for keys that are present.
     */
    private boolean noConcern;

    /**
     * Primitive int, so a missing key leaves 0 rather than null.
     */
    private int fans;

    public String getAge1() {
        return Age1;
    }

    public void setAge1(String age1) {
        Age1 = age1;
    }

    public String getLatlon() {
        return Latlon;
    }

    public void setLatlon(String latlon) {
        Latlon = latlon;
    }


    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public boolean isNoConcern() {
        return noConcern;
    }

    public void setNoConcern(boolean noConcern) {
        this.noConcern = noConcern;
    }


    /**
     * Never returns null. A response that is not an object, a flag other than "1" or an absent
     * result all yield an empty list.
     */
    public static List<RecomendBean> getBeans(Context context, String json) {
        // Logs the raw text before any parsing, so even unparseable input shows up in the log.
        FDDebug.i("getjson", json);
        List<RecomendBean> beans = new ArrayList<>();
        JSONObject dataJsonObject;
        try {
            dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject == null) {
                FDDebug.i("dataJsonObject", "dataJsonObject null");
            } else {
                // Only the flag "1" leads to parsing; any other flag, or none, falls through to
                // the empty list. For example, {"flag":"0","result":[...]} yields an empty list.
                if ("1".equals(dataJsonObject.getString("flag"))) {
                    // result is read back as text and parsed again, so it must hold a JSON array;
                    // the loop guard covers a null array.
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        // Each element is turned into text and mapped on its own, so one element's
                        // fields never spill into another.
                        RecomendBean trace = JSON.parseObject(jsonArray.getString(i),RecomendBean.class);
                        beans.add(trace);
                    }
                    return beans;
                }
            }
        } catch (JSONException e) {
            // A JSONException stops parsing but keeps what was already added. If the third of five
            // elements is malformed, the returned list holds the first two.
            e.printStackTrace();
        }
        return beans;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getTouristID() {
        return TouristID;
    }

    public void setTouristID(String touristID) {
        TouristID = touristID;
    }

    public String getKidneyname() {
        return kidneyname;
    }

    public void setKidneyname(String kidneyname) {
        this.kidneyname = kidneyname;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }
}
