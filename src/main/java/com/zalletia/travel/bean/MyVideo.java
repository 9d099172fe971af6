/*
 * Holds a video's URL and its coordinates, all as text, and builds a list of them from a server
 * reply whose "flag" is "1" and whose "result" is an array. lng and lat default to fixed
 * coordinates, and URL defaults to an empty string.
 */
package com.zalletia.travel.bean;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MyVideo {

	private String lng = "104.054718";
	private String lat = "30.652055";
	private String URL = "";

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public static List<MyVideo> getBeans(Context context, String value) {
		List<MyVideo> beans = new ArrayList<MyVideo>();
		try {
			JSONObject dataJsonObject = JSON.parseObject(value);
			if (dataJsonObject != null) {
				if ("1".equals(dataJsonObject.getString("flag"))) {
					JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
					// Unlike the other parsers, this one reports a null array to the user with a
					// short Toast, so context must be able to show one on the calling thread; the
					// list is then returned empty.
					if (jsonArray == null) {
						Toast.makeText(context, "返回数组为空", Toast.LENGTH_SHORT).show();
					} else {
						for (int i = 0; i < jsonArray.size(); i++) {
							MyVideo scenicBean = JSON.parseObject(jsonArray.getString(i), MyVideo.class);
							beans.add(scenicBean);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

}
