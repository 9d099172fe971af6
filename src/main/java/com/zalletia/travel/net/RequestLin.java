/*
 * Adapts one Volley string request to a Refresh listener: it is passed as both the response and
 * the error listener, parses the body into a JsonResult and forwards the outcome under its task
 * id. The constructor already signals onPrepare, so creating it starts the callback sequence
 * before any request is queued.
 */
package com.zalletia.travel.net;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.bean.JsonResult;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.VolleyErrorHelper;

public class RequestLin implements Response.Listener<String>, Response.ErrorListener {
    private Refresh refresh;
    private Context context;
    private int taskId;
    /**
     * Controls whether the server's result text is shown as a toast on a false flag; Requests
     * turns it off for its silent lookups.
     */
    private boolean isShowToa = true;

    public RequestLin(int task, Refresh refresh, Context context) {
        this.refresh = refresh;
        this.context = context;
        this.taskId = task;
        refresh.onPrepare(task);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(context, VolleyErrorHelper.getMessage(error, context),
                Toast.LENGTH_SHORT).show();
        // The error path ends with onErrorResponse and then onEnd; the success and parse-failure
        // paths in onResponse do not call onEnd.
        refresh.onErrorResponse(taskId);
        refresh.onEnd(taskId);
    }

    @Override
    public void onResponse(String response) {
        FDDebug.i("response", response + "");
        JsonResult jsonResult;
        try {
            jsonResult = Json.StringToObj(response, JsonResult.class);
        } catch (Exception e) {
            refresh.onFailed(taskId, "不是json对象");
            return;
        }
        if (jsonResult == null) {
            refresh.onFailed(taskId, "解析出错");
        } else {
            if (!jsonResult.isFlag()) {
                // A false flag only adds the result text as a toast. It still reaches onRefresh
                // below, once, as a true flag does.
                if(isShowToa){
                    Toast.makeText(context, jsonResult.getResult(), Toast.LENGTH_LONG).show();
                }
            }
            refresh.onRefresh(taskId, jsonResult.getResult());
        }
    }
    public void setIsShowToa(boolean isShowToa) {
        this.isShowToa = isShowToa;
    }
}
