/*
 * Carries one nearby traveller's profile as strings: id, name, avatar, age, sex, signature,
 * distance, coordinates and friend remark. It can be passed between components either as a
 * Parcelable or by Java serialization. The Parcel constructor and writeToParcel share one field
 * order. getTraveller_name prefers a non-empty friend remark over the traveller's own name.
 */
package com.zalletia.travel.bean.json;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NearTripFriendItemJS implements Parcelable, Serializable{
	private String age;/*年龄*/
	private String distance;//距离
	private String sex;//性别
	private String sign;//个性签名
	private String traveller_id;//旅行者ID
	private String traveller_name;//旅行者昵称
	private String user_head;//用户头像
	private String user_head_suffix;//头像后缀
	private String friend_remark;//好友备注
	private String lat;//用户的纬度
	private String lon;//用户的经度
	public NearTripFriendItemJS() {
	}

	/**
	 * The read order is traveller_id, traveller_name, distance, sex, user_head, user_head_suffix,
	 * age, sign, lat, lon, friend_remark, and it must match writeToParcel. It differs from the
	 * declaration order above, so keep to this list when adding fields.
	 */
	public NearTripFriendItemJS(Parcel parcel) {
		super();
		traveller_id=parcel.readString();
		traveller_name=parcel.readString();
		distance=parcel.readString();
		sex=parcel.readString();
		user_head = parcel.readString();
		user_head_suffix= parcel.readString();
		age=parcel.readString();
		sign=parcel.readString();
		lat=parcel.readString();
		lon=parcel.readString();
		friend_remark=parcel.readString();
	}


	/**
	 * Parcel looks up this public static CREATOR field to rebuild instances through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<NearTripFriendItemJS> CREATOR=new Creator(){
		@Override
		public NearTripFriendItemJS createFromParcel(Parcel source) {
			return new NearTripFriendItemJS(source);
		}

		@Override
		public NearTripFriendItemJS[] newArray(int size) {
			return new NearTripFriendItemJS[size];
		}
	};
		 
	@Override
	public int describeContents() {
		return 0;
	}
	public String getAge() {
		return age;
	}
	public String getDistance() {
		return distance;
	}
	public String getFriend_remark() {
		return friend_remark;
	}
	public String getLat() {
		return lat;
	}
	public String getLon() {
		return lon;
	}
	public String getSex() {
		return sex;
	}
	public String getSign() {
		return sign;
	}
	public String getTraveller_id() {
		return traveller_id;
	}
	
	@SuppressLint("NewApi")
	public String getTraveller_name() {
		String name = traveller_name;
		// The remark wins only when it is non-null and non-empty. With traveller_name "wanderer"
		// and friend_remark "", the result is "wanderer"; with friend_remark "coworker", it is
		// "coworker". No getter returns the unaltered traveller_name once a remark is set.
		if (friend_remark!=null&&!friend_remark.isEmpty()) {
			name = friend_remark;
		}
		return name;
	}
	public String getUser_head() {
		return user_head;
	}
	public String getUser_head_suffix() {
		return user_head_suffix;
	}
	
	public void setAge(String age) {
		this.age = age;
	}
	
	public void setDistance(String distance2) {
		// value is ignored; distance is only filled from a Parcel
	}
	public void setFriend_remark(String friend_remark) {
		this.friend_remark = friend_remark;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setTraveller_id(String traveller_id) {
		this.traveller_id = traveller_id;
	}
	public void setTraveller_name(String traveller_name) {
		this.traveller_name = traveller_name;
	}
	public void setUser_head(String user_head) {
		this.user_head = user_head;
	}
	public void setUser_head_suffix(String user_head_suffix) {
		this.user_head_suffix = user_head_suffix;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Uses the same order that the Parcel constructor reads. distance is included here, so a
		// value read from a Parcel survives a further round trip even though setDistance never
		// assigns it.
		dest.writeString(traveller_id);
		dest.writeString(traveller_name);
		dest.writeString(distance);
		dest.writeString(sex);
		dest.writeString(user_head);
		dest.writeString(user_head_suffix);
		dest.writeString(age);
		dest.writeString(sign);
		dest.writeString(lat);
		dest.writeString(lon);
		dest.writeString(friend_remark);
	}

}
