package com.zalletia.travel.bean.json;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of a province, as listed by city?cmd=citylist (inside each province's "City" array) and
 * operation?cmd=querySceCity. JSON: {"cityID":"510100","cityName":"成都"}.
 */
public class City {
	private String cityID;//城市编号
	private String cityName;//城市名称

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * 将返回的json转换为bean对象. Always returns a list; it stays empty unless flag is "1" and
	 * result is an array of cities.
	 */
	public static List<City> getBeans(Context context, String result) {
		List<City> beans = new ArrayList<City>();
		try {
			JSONObject dataJsonObject = JSON.parseObject(result);
			if (dataJsonObject != null && "1".equals(dataJsonObject.getString("flag"))) {
				JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.size(); i++) {
						beans.add(JSON.parseObject(jsonArray.getString(i), City.class));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}
}
