/*
 * Describes the same video record as HotVideo with two more integer fields, id and VideoID. Its
 * getBeans runs the same envelope checks as HotVideo's: a missing input, a flag other than "1", a
 * missing result or a missing content array each end in an early empty return. It builds HotVideo
 * objects, not HotVideoLocal, so id and VideoID are never filled by that parse. String fields
 * start empty and picurl starts as "error.jpg", as in HotVideo.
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

public class HotVideoLocal {
    private int id;
    /**
     * VideoID starts at 0 and keeps a capitalised name, which its setter assigns without "this."
     * because the parameter name differs in case.
     */
    private int VideoID = 0;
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
    private String picurl = "error.jpg";
    private String picurl1 = "";
    private String jdcommentID = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVideoID() {
        return VideoID;
    }

    public void setVideoID(int videoID) {
        VideoID = videoID;
    }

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
     * The return type and the bound class are both HotVideo. Calling this on HotVideoLocal
     * therefore gives the same records as HotVideo.getBeans for the same JSON.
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
                if (!"1".equals(dataJsonObject.getString("flag"))) {
                    return beans;
                }
            }

            JSONObject jsonResult = JSON.parseObject(dataJsonObject.getString("result"));
            // This early return and the one for a null array give the same empty result that
            // HotVideo gets from its null-guarded loop condition.
            if (jsonResult == null) {
                return beans;
            }
            JSONArray array = JSON.parseArray(jsonResult.getString("content"));
            if (array == null) {
                return beans;
            }
            for (int i = 0; i < array.size(); i++) {
                // Each element is turned back into text and bound by property name, so any fields
                // missing from the JSON keep HotVideo's defaults.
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
