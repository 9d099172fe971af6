/*
 * Thin static wrapper over fastjson's JSON class for converting strings to objects, lists or a
 * JSONObject and back.
 */
package com.zalletia.travel.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * fastjson 的简单包装：字符串与对象、对象列表互转。
 */
public class Json {

    /** JSON对象串 -> 对象；不是合法JSON时抛出 fastjson 的 JSONException */
    public static <T> T StringToObj(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /** JSON对象串 -> JSONObject；空串或不是合法JSON时返回 null */
    public static JSONObject parseObject(String json) {
        try {
            return JSON.parseObject(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** JSON数组串 -> 对象列表 */
    public static <T> List<T> StringToList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    /** 对象（或列表） -> JSON串 */
    public static String ObjToString(Object obj) {
        return JSON.toJSONString(obj);
    }
}
