/*
 * Models a province with its id, name and list of cities, and builds lists of provinces from a
 * JSON response with fastjson. getList parses each province, then separately parses its "City"
 * array into City objects and attaches them, and it reports failures with a Toast. getBeans parses
 * only the province objects and shows nothing to the user.
 */
package com.zalletia.travel.bean.json;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalletia.fastdevelop.utils.FDDebug;

import java.util.ArrayList;
import java.util.List;

public class Province implements Parcelable{
	private String provinceId;//省份编号
	private String provinceName;//省份名称
	private List<City> cities;//相应城市数据
	
	public String getProvinceId() {
		return provinceId;
	}
	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}
	public String getProvinceName() {
		return provinceName;
	}
	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}
	
	public List<City> getCities() {
		return cities;
	}
	public void setCities(List<City> cities) {
		this.cities = cities;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}
	
	/**
	 * 分类拿出
	 * @param context
	 * @param result
	 * @return 
	 */
	public static List<Province> getList(Context context,String result){
		// Returns an empty list on a body that does not parse to an object, a flag other than "1",
		// or a JSONException, and shows a Toast in each of these cases. Toast.makeText needs a
		// thread with a Looper, so call this from the main thread.
		List<Province> dates = new ArrayList<Province>();
		try {
			JSONObject dataJsonObject=JSON.parseObject(result);
			if(dataJsonObject != null && "1".equals(dataJsonObject.getString("flag"))){//返回正常
				JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
				for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
					Province trace = JSON.parseObject(jsonArray.getString(i), Province.class);
					// Cities are read from the raw element's "City" key and set explicitly,
					// replacing whatever the province parse left in cities. For example, an
					// element with two entries under "City" yields a Province whose getCities has
					// size 2.
					JSONArray citiesArray = JSON.parseArray(jsonArray.getJSONObject(i).getString("City"));
					List<City> cities = new ArrayList<City>();
					for (int j = 0; j < citiesArray.size(); j++) {
						City city = JSON.parseObject(citiesArray.getString(j), City.class);
						cities.add(city);
					}
					trace.setCities(cities);
					dates.add(trace);
				}
			} else {
				Toast.makeText(context, "请求falg非1", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(context, "构造json异常！", Toast.LENGTH_SHORT).show();
		}
		return dates;
	}
	
	/**
	 * 将返回的json转换为bean对象
	 * @param context
	 * @param result
	 * @return 
	 */
	public static List<Province> getBeans(Context context,String result){
		// Unlike getList, this never builds the city lists itself and shows no Toast. Failures
		// only reach FDDebug.i or the stack trace and leave an empty or partial list.
		FDDebug.i("getjson", result);
		List<Province> beans = new ArrayList<Province>();  
		try {
			JSONObject dataJsonObject=JSON.parseObject(result);
			if (dataJsonObject == null) {//返回为空
				FDDebug.i("dataJsonObject", "dataJsonObject null");
			} else {
				String flag = dataJsonObject.getString("flag");
				if ("1".equals(flag)) {//返回正常
					JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
					for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
						Province trace = JSON.parseObject(jsonArray.getString(i), Province.class);		
						beans.add(trace);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}
	
	
}
