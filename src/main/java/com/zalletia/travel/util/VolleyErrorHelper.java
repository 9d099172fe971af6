/*
 * Maps a failed request to a Chinese message for the user. The specific Volley error types are
 * checked first and a generic text is the fallback. The input is an Object, so values that are not
 * Volley errors also get a message.
 */
package com.zalletia.travel.util;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * 把 Volley 的请求错误换成给用户看的提示。
 */
public class VolleyErrorHelper {

    public static String getMessage(Object error, Context context) {
        if (error instanceof TimeoutError) {
            return "连接服务器超时，请稍后重试";
        }
        if (error instanceof NoConnectionError) {
            return "网络不可用，请检查网络设置";
        }
        // Order matters: TimeoutError, NoConnectionError, ServerError and AuthFailureError all
        // extend VolleyError, so the plain VolleyError check has to stay after them.
        if (error instanceof ServerError || error instanceof AuthFailureError) {
            // networkResponse is null when no response arrived, which is why the status code is
            // optional in the text.
            NetworkResponse response = ((VolleyError) error).networkResponse;
            if (response != null) {
                return "服务器出错了(" + response.statusCode + ")，请稍后重试";
            }
            return "服务器出错了，请稍后重试";
        }
        if (error instanceof VolleyError) {
            return "网络好像出现了问题，请重试";
        }
        return "请求失败，请稍后重试";
    }
}
