/*
 * Parses a flag-and-result JSON response into a list of scenic entries, each carrying coordinates,
 * name, rating, ticket, weather, picture and number as strings. getBeans is the only parsing path.
 * Unlike its siblings, it shows a Toast through the given Context when result does not parse to an
 * array.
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

public class ScenicBean {

	/**
	 * Coordinate defaults are kept as strings and survive whenever an element lacks lng or lat, so
	 * these two getters do not return null.
	 */
	private String lng = "104.055731";
	private String lat = "30.650867";
	private String sceName;
	/**
	 * stars and ticket start as "0", so callers that parse them as numbers always have a value.
	 * sceName has no default and is null when absent.
	 */
	private String stars = "0";
	private String ticket= "0";
	private String weather= "";
	private String picUrl= "";
	private String sceNum= "";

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

	public String getSceName() {
		return sceName;
	}

	public void setSceName(String sceName) {
		this.sceName = sceName;
	}

	public String getStars() {
		return stars;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}


	/**
	 * Returns the same list it builds, possibly empty, on every path.
	 */
	public static List<ScenicBean> getBeans(Context mContext, String json) {
		List<ScenicBean> beans = new ArrayList<ScenicBean>();
		JSONObject dataJsonObject = null;
		try {
			dataJsonObject = JSON.parseObject(json);
			if (dataJsonObject != null) {

				if ("1".equals(dataJsonObject.getString("flag"))) {
					JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
					if (jsonArray == null) {
						// mContext must be able to show a Toast, which on Android needs a thread
						// with a Looper. The list is still returned empty.
						Toast.makeText(mContext, "array为空", Toast.LENGTH_SHORT).show();
					} else {
						for (int i = 0; i < jsonArray.size(); i++) {
							ScenicBean scenicBean = JSON.parseObject(jsonArray.getString(i),ScenicBean.class);

							beans.add(scenicBean);
						}
					}

				}

			}
		} catch (JSONException e) {
			// A JSONException keeps the entries parsed before it, so a partial list may be
			// returned.
			e.printStackTrace();
		}

		return beans;

	}

	public String getSceNum() {
		return sceNum;
	}

	public void setSceNum(String sceNum) {
		this.sceNum = sceNum;
	}
}
