/*
 * Holds a user's public profile fields and turns a JSON reply into a list of them. getBeans logs
 * the raw text and accepts it only when the outer object's "flag" is "1". It then parses "result"
 * as an array and binds each element to a NewUser through fastjson, in array order. Every other
 * case yields an empty or partly filled list rather than null.
 */
package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalletia.fastdevelop.utils.FDDebug;

import java.util.ArrayList;
import java.util.List;

public class NewUser {
	private String TouristID; // tourist id
	private String Nickname;
	private String Photo;
	private String Address;
	private String Sex;
	private String kidneyname;
	private String userTag;
	private String userType;
	private String Telephone;// 电话
	/**
	 * fans is the only primitive field and reads 0 when nothing sets it, while the String fields
	 * stay null.
	 */
	private int fans = 0;
	private String Age;
	private String Latlon;

	public String getTelephone() {
		return Telephone;
	}

	public void setTelephone(String telephone) {
		Telephone = telephone;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getUserTag() {
		return userTag;
	}

	public void setUserTag(String userTag) {
		this.userTag = userTag;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getTouristID() {
		return TouristID;
	}

	public void setTouristID(String touristID) {
		TouristID = touristID;
	}

	public String getKidneyname() {
		return kidneyname;
	}

	public void setKidneyname(String kidneyname) {
		this.kidneyname = kidneyname;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getNickname() {
		return Nickname;
	}

	public void setNickname(String nickname) {
		Nickname = nickname;
	}

	public int getFans() {
		return fans;
	}

	public void setFans(int fans) {
		this.fans = fans;
	}

	/**
	 * fastjson解析
	 */
	public static List<NewUser> getBeans(Context context, String value) {
		FDDebug.i("getjson", value);
		List<NewUser> contents = new ArrayList<>();
		try {
			JSONObject dataJsonObject = JSON.parseObject(value);
			if (dataJsonObject != null) {
				// Comparing the literal "1" against the flag keeps a missing (null) flag from
				// throwing; any other flag value returns an empty list.
				if ("1".equals(dataJsonObject.getString("flag"))) {
					JSONArray jsonArray = JSON.parseArray(dataJsonObject
							.getString("result"));
					// The null check in the loop condition makes a null result array end the loop
					// at once, giving an empty list.
					for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
						NewUser beanproject = JSON.parseObject(
								jsonArray.getString(i), NewUser.class);
						// Elements are added as they are parsed. If a later element throws
						// JSONException, the ones already added are still returned; for example,
						// three elements where the third fails to bind give a list of two.
						contents.add(beanproject);
					}
				}
			} else {
				FDDebug.i("dataJsonObject", "dataJsonObject null");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contents;
	}

	public String getLatlon() {
		return Latlon;
	}

	public void setLatlon(String latlon) {
		Latlon = latlon;
	}

	public String getAge() {
		return Age;
	}

	public void setAge(String age) {
		Age = age;
	}
}
