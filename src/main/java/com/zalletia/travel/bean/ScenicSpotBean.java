/*
 * Parses a flag-and-result JSON response into a list of scenic spot entries, each with a name,
 * info URL, date text, latitude, longitude and map mark, all as strings. getBeans folds the null
 * check and the flag check into one condition and has a single return. Every outcome, including a
 * caught JSONException, therefore hands back the same list as built so far.
 */
package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ScenicSpotBean {

	private String SceName;

	private String sceInforUrl;

	private String currentDate;

	/**
	 * The coordinates are strings without defaults. A missing key leaves null, so callers that
	 * parse numbers must check for it first.
	 */
	private String SceLatitude;

	private String SceLongitude;

	private String MapMark;

	public static List<ScenicSpotBean> getBeans(Context mContext, String json) {
		List<ScenicSpotBean> beans = new ArrayList<ScenicSpotBean>();
		JSONObject dataJsonObject = null;
		try {
			dataJsonObject = JSON.parseObject(json);
			// The null test runs before flag is read, and && short-circuits, so a null parse
			// result never reaches getString.
			if (dataJsonObject != null && "1".equals(dataJsonObject.getString("flag"))) {
				JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
				// A missing result array ends the loop through the same condition that bounds it.
				for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
					ScenicSpotBean scenicStrategy = JSON.parseObject(jsonArray.getString(i), ScenicSpotBean.class);
					beans.add(scenicStrategy);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return beans;

	}

	public String getSceLatitude() {
		return SceLatitude;
	}

	public void setSceLatitude(String sceLatitude) {
		SceLatitude = sceLatitude;
	}

	public String getSceInforUrl() {
		return sceInforUrl;
	}

	public void setSceInforUrl(String sceInforUrl) {
		this.sceInforUrl = sceInforUrl;
	}

	public String getSceName() {
		return SceName;
	}

	public void setSceName(String sceName) {
		SceName = sceName;
	}

	public String getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	public String getMapMark() {
		return MapMark;
	}

	public void setMapMark(String mapMark) {
		MapMark = mapMark;
	}

	public String getSceLongitude() {
		return SceLongitude;
	}

	public void setSceLongitude(String sceLongitude) {
		SceLongitude = sceLongitude;
	}
}
