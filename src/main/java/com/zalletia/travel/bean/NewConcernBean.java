/*
 * Holds one entry of a list returned by the server and builds those entries from the reply.
 * getBeans passes the raw text to FDDebug.i, then takes the array under "result" when "flag" is
 * "1" and maps each element onto the fields through the setters. Implementing Serializable lets a
 * whole entry be written through Java serialization, for example as an Intent extra.
 */
package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalletia.fastdevelop.utils.FDDebug;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewConcernBean implements Serializable{

	/**
	 * Returns an empty list, never null, when parsing yields no object, when "flag" is not "1", or
	 * when "result" holds no array; a null object is only reported to FDDebug.i. If a
	 * JSONException is thrown partway through, the entries added before it are kept.
	 */
	public static List<NewConcernBean> getBeans(Context context,String string) {
		FDDebug.i("getjson", string);
		List<NewConcernBean> beans = new ArrayList<NewConcernBean>();
		try {
			JSONObject dataJsonObject = JSON.parseObject(string);
			if(dataJsonObject==null){
				FDDebug.i("dataJsonObject", "dataJsonObject null");
			}else{
				if ("1".equals(dataJsonObject.getString("flag"))) {
					JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
					for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
						NewConcernBean trace = JSON.parseObject(jsonArray.getString(i), NewConcernBean.class);
						beans.add(trace);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}
	private String usrid;
	private String nickName;
	private String photo;
	private String sex;
	private String type;
	private String date;
	private String read;
	/**
	 * needFocus and age are ints, so keys missing from the reply leave them at 0; the String
	 * fields other than YSofficial stay null.
	 */
	private int needFocus;
	private int age;
	private String YSofficial = "";
	
	public String getYSofficial() {
		return YSofficial;
	}
	public void setYSofficial(String ySofficial) {
		YSofficial = ySofficial;
	}
	public String getUsrid() {
		return usrid;
	}
	public void setUsrid(String usrid) {
		this.usrid = usrid;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getRead() {
		return read;
	}
	public void setRead(String read) {
		this.read = read;
	}
	public int getNeedFocus() {
		return needFocus;
	}
	public void setNeedFocus(int needFocus) {
		this.needFocus = needFocus;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	
	
}
