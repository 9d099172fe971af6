package com.zalletia.travel.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One recorded point of a trace (trac?cmd=GLLT): coordinates as strings and the time it was
 * taken. JSON: {"lat":"30.556813","lng":"104.094069","time":"2017-05-01 10:20:30"}. Parcelable,
 * because UserTraceActivity hands the list to EditTraceActivity.
 */
public class Trace implements Parcelable {
    private String lat;
    private String lng;
    private String time;

    public Trace() {
    }

    protected Trace(Parcel in) {
        this.lat = in.readString();
        this.lng = in.readString();
        this.time = in.readString();
    }

    /**
     * Always returns a list (an ArrayList, as the callers cast it). It stays empty unless flag is
     * "1" and result is an array.
     */
    public static List<Trace> getBeans(Context context, String json) {
        List<Trace> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject != null && "1".equals(dataJsonObject.getString("flag"))) {
                JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        beans.add(JSON.parseObject(jsonArray.getString(i), Trace.class));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor.
        dest.writeString(this.lat);
        dest.writeString(this.lng);
        dest.writeString(this.time);
    }

    public static final Creator<Trace> CREATOR = new Creator<Trace>() {
        @Override
        public Trace createFromParcel(Parcel source) {
            return new Trace(source);
        }

        @Override
        public Trace[] newArray(int size) {
            return new Trace[size];
        }
    };
}
