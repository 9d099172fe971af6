/*
 * Parses a flag-and-result JSON response into a list of search keywords, each with an id, a use
 * count and the word itself. getBeans returns only at its end. A non-object response, a flag other
 * than "1", a missing result and a caught JSONException therefore all yield the list as built,
 * possibly empty.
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
 * 搜索关键字
 */
public class SearchKeyWord {


    /**
     * id :
     * times : 0
     * word : 22
     */

    private String id;
    /**
     * times is a String even though it holds a count, so callers must parse it before they compare
     * counts.
     */
    private String times;
    private String word;

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static List<SearchKeyWord> getBeans(Context context, String json) {
        List<SearchKeyWord> beans = new ArrayList<SearchKeyWord>();
        JSONObject dataJsonObject = null;
        try {
            dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject != null) {
                if ("1".equals(dataJsonObject.getString("flag"))) {
                    JSONArray array = JSON.parseArray(dataJsonObject.getString("result"));
                    // Each element is parsed again from its own text. Elements already added stay
                    // in the list if a later one throws.
                    for (int i = 0; array != null && i < array.size(); i++) {
                        SearchKeyWord traceDetail;
                        traceDetail = JSON.parseObject(array.getString(i),SearchKeyWord.class);
                        beans.add(traceDetail);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }
}
