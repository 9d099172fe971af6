package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 官方通知 (msg?cmd=getpublish). JSON: {"title":"...","content":"...","picture":"upload/x.jpg",
 * "type":"0","path":"..."}. picture is a path under the server base. type "0" opens path as a web
 * page; "1" and "2" treat path as a video resource id.
 */
public class OfficalNotifacation {
    private String title;
    private String content;
    private String picture;
    private String type;
    private String path;

    /**
     * Always returns a list. It stays empty unless flag is "1" and result is an array.
     */
    public static List<OfficalNotifacation> getBeans(Context context, String json) {
        List<OfficalNotifacation> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject != null && "1".equals(dataJsonObject.getString("flag"))) {
                JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        beans.add(JSON.parseObject(jsonArray.getString(i), OfficalNotifacation.class));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
