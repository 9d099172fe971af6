/*
 * Holds the details of one trace record: identifiers, user and address text, time, a picture
 * count, picture and video lists, and coordinates kept as strings. getLatLng turns the string
 * coordinates into a map LatLng and substitutes a fixed fallback point when either one is empty.
 * isNullLatLng applies the same emptiness test, so callers can tell a real position from that
 * fallback.
 */
package com.zalletia.travel.bean;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import java.io.Serializable;
import java.util.List;

public class TurismDetailsBean implements Serializable {
    private int id;

    private String traceID = "";
    private String subUser = "";
    private String subDistance = "";
    private String subAdress = "";


    /**
     * Unlike the other strings, lat and lng have no "" default and stay null until set;
     * TextUtils.isEmpty treats null and "" alike below.
     */
    private String lat;
    private String lng;
    private String time = "";
    private String position = "";
    private String coordinateDec = "";
    /**
     * PicNum is set on its own, and nothing here ties it to the size of TracePic.
     */
    private int PicNum;
    private List<TracePicBean> TracePic;
    /**
     * Video entries share the element type TracePicBean with the picture list.
     */
    private List<TracePicBean> TraceVideo;
    private String userID = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTraceID() {
        return traceID;
    }

    public void setTraceID(String traceID) {
        this.traceID = traceID;
    }

    public String getSubUser() {
        return subUser;
    }

    public void setSubUser(String subUser) {
        this.subUser = subUser;
    }

    public String getSubDistance() {
        return subDistance;
    }

    public void setSubDistance(String subDistance) {
        this.subDistance = subDistance;
    }

    public String getSubAdress() {
        return subAdress;
    }

    public void setSubAdress(String subAdress) {
        this.subAdress = subAdress;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCoordinateDec() {
        return coordinateDec;
    }

    public void setCoordinateDec(String coordinateDec) {
        this.coordinateDec = coordinateDec;
    }

    public int getPicNum() {
        return PicNum;
    }

    public void setPicNum(int picNum) {
        PicNum = picNum;
    }

    public List<TracePicBean> getTracePic() {
        return TracePic;
    }

    public void setTracePic(List<TracePicBean> tracePic) {
        TracePic = tracePic;
    }

    /**
     * If either string is null or empty the fixed fallback point is returned, so lat "30.5" with
     * lng "" still gives the fallback. Otherwise both strings are parsed with Double.parseDouble,
     * which throws NumberFormatException on text such as "abc".
     */
    public LatLng getLatLng() {
        if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return new LatLng(30.562597, 104.040745);
        }
        return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
    }

    /**
     * True exactly when getLatLng would return the fallback point instead of parsed values.
     */
    public boolean isNullLatLng() {
        return TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng);
    }

    public List<TracePicBean> getTraceVideo() {
        return TraceVideo;
    }

    public void setTraceVideo(List<TracePicBean> traceVideo) {
        TraceVideo = traceVideo;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
