/*
 * Holds one video record read from a JSON reply: place names, host URL, title, counters and
 * picture names. String fields start empty and picurl starts as "error.jpg", so a freshly built
 * record never returns null from its getters. getBeans checks that the reply's flag is "1", reads
 * the "content" array inside "result", and binds each element to a HotVideo by property name.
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

public class HotVideo {

    private String proName = "";
    private String sityName = "";
    private String sceName = "";
    private String hosturl = "";
    private String title = "";
    private int click;
    private int review;
    private int comment;
    private int hot;
    private String commentID = "";
    /**
     * A default picture name rather than an empty string, so a record whose JSON has no picurl
     * still carries "error.jpg".
     */
    private String picurl = "error.jpg";
    private String picurl1 = "";
    private String jdcommentID = "";

    public String getJdcommentID() {
        return jdcommentID;
    }

    public void setJdcommentID(String jdcommentID) {
        this.jdcommentID = jdcommentID;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setSityName(String sityName) {
        this.sityName = sityName;
    }

    public void setSceName(String sceName) {
        this.sceName = sceName;
    }

    public void setHosturl(String hosturl) {
        this.hosturl = hosturl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public void setReview(int review) {
        this.review = review;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public String getProName() {
        return proName;
    }

    public String getSityName() {
        return sityName;
    }

    public String getSceName() {
        return sceName;
    }

    public String getHosturl() {
        return hosturl;
    }

    public String getTitle() {
        return title;
    }

    public int getClick() {
        return click;
    }

    public int getReview() {
        return review;
    }

    public int getComment() {
        return comment;
    }

    public String getCommentID() {
        return commentID;
    }

    /**
     * Always returns a list, never null: it is empty when the input parses to null, when flag is
     * not "1", or when result or content is absent.
     */
    public static List<HotVideo> getBeans(Context context, String json) {
        FDDebug.i("getjson", json);
        List<HotVideo> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject == null) {
                FDDebug.i("dataJsonObject", "dataJsonObject null");
                return beans;
            } else {
                // The flag is read as a string, so a numeric 1 and the string "1" both pass.
                // Anything else, such as "0", returns the empty list.
                if (!"1".equals(dataJsonObject.getString("flag"))) {
                    return beans;
                }
            }

            // The result is turned back into text and parsed again, so it may be a nested object
            // or a string that holds one.
            JSONObject jsonResult = JSON.parseObject(dataJsonObject.getString("result"));
            JSONArray array = jsonResult == null ? null : JSON.parseArray(jsonResult.getString("content"));
            // The null check in the loop condition makes a missing array run zero times instead of
            // throwing.
            for (int i = 0; array != null && i < array.size(); i++) {
                HotVideo trace = JSON.parseObject(array.getString(i), HotVideo.class);

                beans.add(trace);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public String getPicurl1() {
        return picurl1;
    }

    public void setPicurl1(String picurl1) {
        this.picurl1 = picurl1;
    }
}
