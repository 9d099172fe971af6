/*
 * Parses a tag-list reply into tag entries holding an id, a name, an int index and two date
 * strings; getBeans returns an empty list unless flag is "1", and no sorting by tagIndex happens
 * here, so list order is the server's.
 */
package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签bean
 */

public class LiveTag {
    private String modifyDate;
    private int tagIndex;
    private String id;
    private String tagName;
    private String createDate;

    //获取标签
    public static List<LiveTag> getBeans(Context context, String value) {
        List<LiveTag> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(value);
            if (dataJsonObject != null) {
                if ("1".equals(dataJsonObject.getString("flag"))) {//状态为1 返回所有标签
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    // The null test in the loop condition makes a null array end the loop before
                    // the first iteration, leaving the list empty.
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        // Fields are filled through the setters below, matched by name; keys
                        // absent from an element leave that field null or zero.
                        LiveTag trace = JSON.parseObject(jsonArray.getString(i), LiveTag.class);
                        beans.add(trace);
                    }
                }
            }
        } catch (JSONException e) {
            // Elements added before a JSONException stay in the returned list.
            e.printStackTrace();
        }
        return beans;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public int getTagIndex() {
        return tagIndex;
    }

    public void setTagIndex(int tagIndex) {
        this.tagIndex = tagIndex;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
