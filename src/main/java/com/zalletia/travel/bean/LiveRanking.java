/*
 * Maps a ranking reply onto a list of entries, each holding a user id, an int count, a nickname
 * and a photo string, reading only replies whose flag is "1" and whose result parses as an array.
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
 * 排行榜属性
 */

public class LiveRanking {

    private String usrid;
    private int num;
    private String Nickname;

    private String Photo;

    public String getUsrid() {
        return usrid;
    }

    public void setUsrid(String usrid) {
        this.usrid = usrid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }


    //获取排行榜
    public static List<LiveRanking> getBeans(Context context, String value) {
        List<LiveRanking> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(value);
            if (dataJsonObject != null) {
                if ("1".equals(dataJsonObject.getString("flag"))) {//状态为1 返回结果
                    JSONArray array = JSON.parseArray(dataJsonObject.getString("result"));//结果集{}
                    // A null array is logged rather than looped over, so the returned list stays
                    // empty.
                    if (array == null) {
                        //没有找到更多
                        FDDebug.i("返回为空");

                    } else {
                        for (int i = 0; i < array.size(); i++) {
                            // Each element string is mapped onto a fresh entry via fastjson; list
                            // order follows the server array, so any ranking order comes from the
                            // reply rather than from sorting here.
                            LiveRanking scenicBean = JSON.parseObject(array.getString(i), LiveRanking.class);
                            beans.add(scenicBean);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSONException, the entries parsed before the failing one are kept and returned.
            e.printStackTrace();
        }
        return beans;
    }
}
