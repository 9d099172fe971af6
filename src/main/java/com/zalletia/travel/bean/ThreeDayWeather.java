/*
 * Holds one three-day forecast as nine strings, the weather, temperature and wind for each of the
 * first, second and third day, and builds a list of them from a server reply. getBeans accepts the
 * reply only when its flag is "1", then maps each element of its result array onto a new object
 * through the no-argument constructor and setters.
 */
package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ThreeDayWeather {
    /**
     * Every field starts empty, so keys missing from the JSON read back as "" rather than null.
     */
    private String FirstWeather = "";
    private String FirstTmp = "";
    private String FirstWind = "";
    private String SecondWeather = "";
    private String SecondTmp = "";
    private String SecondWind = "";
    private String ThirdWeather = "";
    private String ThirdTmp = "";
    private String ThirdWind = "";
    public ThreeDayWeather(){}

    /**
     * Returns an empty list when the reply parses to null, its flag differs from "1", result is
     * missing, or a JSONException is thrown; forecasts mapped before an exception stay in the
     * list. Example: a result array of three objects yields three forecasts in array order.
     */
    public static List<ThreeDayWeather> getBeans(Context context, String json){
        JSONObject dataJsonObject;
        List<ThreeDayWeather> beans = new ArrayList<ThreeDayWeather>();
        try {
            dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject != null
                    && "1".equals(dataJsonObject.getString("flag"))) {
                // result is fetched as text and parsed again; a null array makes the loop run zero
                // times.
                JSONArray jsonArray = JSON.parseArray(dataJsonObject
                        .getString("result"));
                for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                    ThreeDayWeather threeDayWeather = JSON.parseObject(jsonArray.getString(i), ThreeDayWeather.class);
                    beans.add(threeDayWeather);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }


    public void setFirstWeather(String FirstWeather) {
        this.FirstWeather = FirstWeather;
    }

    public void setFirstTmp(String FirstTmp) {
        this.FirstTmp = FirstTmp;
    }

    public void setFirstWind(String FirstWind) {
        this.FirstWind = FirstWind;
    }

    public void setSecondWeather(String SecondWeather) {
        this.SecondWeather = SecondWeather;
    }

    public void setSecondTmp(String SecondTmp) {
        this.SecondTmp = SecondTmp;
    }

    public void setSecondWind(String SecondWind) {
        this.SecondWind = SecondWind;
    }

    public void setThirdWeather(String ThirdWeather) {
        this.ThirdWeather = ThirdWeather;
    }

    public void setThirdTmp(String ThirdTmp) {
        this.ThirdTmp = ThirdTmp;
    }

    public void setThirdWind(String ThirdWind) {
        this.ThirdWind = ThirdWind;
    }

    public String getFirstWeather() {
        return FirstWeather;
    }

    public String getFirstTmp() {
        return FirstTmp;
    }

    public String getFirstWind() {
        return FirstWind;
    }

    public String getSecondWeather() {
        return SecondWeather;
    }

    public String getSecondTmp() {
        return SecondTmp;
    }

    public String getSecondWind() {
        return SecondWind;
    }

    public String getThirdWeather() {
        return ThirdWeather;
    }

    public String getThirdTmp() {
        return ThirdTmp;
    }

    public String getThirdWind() {
        return ThirdWind;
    }
}
