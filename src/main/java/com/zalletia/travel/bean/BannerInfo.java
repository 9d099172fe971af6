/*
 * Holds a picture path and a link path for one banner and parses a server reply into a list of
 * them with fastjson. When the flag is not "1" it shows the server's result text as a toast, and
 * when parsing fails it shows a fixed toast.
 */
package com.zalletia.travel.bean;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalletia.fastdevelop.utils.FDDebug;

import java.util.ArrayList;
import java.util.List;

public class BannerInfo {
    private String pagepic = "";
    private String urlpath = "";

    public String getPagepic() {
        return pagepic;
    }

    public void setPagepic(String pagepic) {
        this.pagepic = pagepic;
    }

    public String getUrlpath() {
        return urlpath;
    }

    public void setUrlpath(String urlpath) {
        this.urlpath = urlpath;
    }

    public static List<BannerInfo> getBeans(Context context, String value) {
        FDDebug.i("getjson", value);
        List<BannerInfo> beans = new ArrayList<BannerInfo>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(value);
            // A reply that parses to null is only logged and yields an empty list.
            if (dataJsonObject == null)
                FDDebug.i("dataJsonObject", "dataJsonObject null");
            else
            if ("1".equals(dataJsonObject.getString("flag"))) {
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        BannerInfo trace = JSON.parseObject(jsonArray.getString(i), BannerInfo.class);
                        beans.add(trace);
                    }
                }
            else {

                // On any flag other than "1", the result field itself is shown as a short toast
                // and the list stays empty.
                Toast.makeText(context, dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "构造json异常！", Toast.LENGTH_SHORT).show();
        }
        return beans;
    }
}
