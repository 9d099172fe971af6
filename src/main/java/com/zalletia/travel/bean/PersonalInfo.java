/*
 * Holds a user's detailed profile, with contact, social account, token and count fields. It can be
 * passed between Android components as a Parcelable or built from a JSON reply by getBean. getBean
 * accepts the reply only when its "flag" is "1" and binds the "result" object through fastjson;
 * otherwise it returns a default instance whose strings are "" and whose ints are 0. writeToParcel
 * and the Parcel constructor share one fixed field order that differs from the declaration order,
 * so any field added or moved must be changed in both.
 */
package com.zalletia.travel.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class PersonalInfo implements Parcelable {
	/**
	 * Every String field starts as "", so a default instance returned by getBean reads empty
	 * strings rather than null.
	 */
	private String Telephone = "";// 电话
	private String Address = "";
	private String pushTokenID = "";
	private String Sex = "";
	/**
	 * Age is declared among the first fields but travels sixteenth in the parcel, right after
	 * inNum. Its position there is fixed by the write and read lists, not by where it is declared.
	 */
	private int Age;
	private int activityIndex;
	private String outNum = "";
	private String Photo = "";
	private String RegTime = "";
	private String remark = "";
	private String backpic = "";
	private int dr;
	private String Latlon = "";
	private int logoinNum;
	private String clickNum = "";// 游迹点击量
	private String inNum = "";
	private String Password = "";
	private String Nickname = "";
	private String QQ = "";
	private int videoNum; // 视频个数
	private String EMail = "";
	private String ImToken = "";
	private String Weibo = "";
	private String activityID = "";
	private String Wechat = "";
	private String userTag = "";
	private int traceNum;
	private String TouristID = "";
	private String kidneyname = "";
	private int userType;

	public PersonalInfo() {
	}
	/**
	 * Reads all 30 fields, 23 strings and 7 ints, in the order writeToParcel writes them. Each
	 * readInt must line up with a writeInt; reading Age before logoinNum, for instance, would put
	 * wrong values into that field and the ones after it.
	 */
	protected PersonalInfo(Parcel in) {
		Telephone = in.readString();
		Address = in.readString();
		pushTokenID = in.readString();
		Sex = in.readString();
		activityIndex = in.readInt();
		outNum = in.readString();
		Photo = in.readString();
		RegTime = in.readString();
		remark = in.readString();
		backpic = in.readString();
		dr = in.readInt();
		Latlon = in.readString();
		logoinNum = in.readInt();
		clickNum = in.readString();
		inNum = in.readString();
		Age = in.readInt();
		Password = in.readString();
		Nickname = in.readString();
		QQ = in.readString();
		videoNum = in.readInt();
		EMail = in.readString();
		ImToken = in.readString();
		Weibo = in.readString();
		activityID = in.readString();
		Wechat = in.readString();
		userTag = in.readString();
		traceNum = in.readInt();
		TouristID = in.readString();
		kidneyname = in.readString();
		userType = in.readInt();
	}

	public int getAge() {
		return Age;
	}

	public void setAge(int age) {
		Age = age;
	}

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

	public String getPushTokenID() {
		return pushTokenID;
	}

	public void setPushTokenID(String pushTokenID) {
		this.pushTokenID = pushTokenID;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public int getActivityIndex() {
		return activityIndex;
	}

	public void setActivityIndex(int activityIndex) {
		this.activityIndex = activityIndex;
	}

	public String getOutNum() {
		return outNum;
	}

	public void setOutNum(String outNum) {
		this.outNum = outNum;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getRegTime() {
		return RegTime;
	}

	public void setRegTime(String regTime) {
		RegTime = regTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBackpic() {
		return backpic;
	}

	public void setBackpic(String backpic) {
		this.backpic = backpic;
	}

	public int getDr() {
		return dr;
	}

	public void setDr(int dr) {
		this.dr = dr;
	}

	public String getLatlon() {
		return Latlon;
	}

	public void setLatlon(String latlon) {
		Latlon = latlon;
	}

	public int getLogoinNum() {
		return logoinNum;
	}

	public void setLogoinNum(int logoinNum) {
		this.logoinNum = logoinNum;
	}

	public String getClickNum() {
		return clickNum;
	}

	public void setClickNum(String clickNum) {
		this.clickNum = clickNum;
	}

	public String getInNum() {
		return inNum;
	}

	public void setInNum(String inNum) {
		this.inNum = inNum;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getNickname() {
		return Nickname;
	}

	public void setNickname(String nickname) {
		Nickname = nickname;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public int getVideoNum() {
		return videoNum;
	}

	public void setVideoNum(int videoNum) {
		this.videoNum = videoNum;
	}

	public String getEMail() {
		return EMail;
	}

	public void setEMail(String eMail) {
		EMail = eMail;
	}

	public String getImToken() {
		return ImToken;
	}

	public void setImToken(String imToken) {
		ImToken = imToken;
	}

	public String getWeibo() {
		return Weibo;
	}

	public void setWeibo(String weibo) {
		Weibo = weibo;
	}

	public String getActivityID() {
		return activityID;
	}

	public void setActivityID(String activityID) {
		this.activityID = activityID;
	}

	public String getWechat() {
		return Wechat;
	}

	public void setWechat(String wechat) {
		Wechat = wechat;
	}

	public String getUserTag() {
		return userTag;
	}

	public void setUserTag(String userTag) {
		this.userTag = userTag;
	}

	public int getTraceNum() {
		return traceNum;
	}

	public void setTraceNum(int traceNum) {
		this.traceNum = traceNum;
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

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	/**
	 * Starts from a default instance so the caller gets a non-null object, filled only when
	 * parsing succeeds.
	 */
	public static PersonalInfo getBean(Context context, String value) {
		PersonalInfo beanproject = new PersonalInfo();
		try {
			JSONObject dataJsonObject = JSON.parseObject(value);
			// A null outer object returns the default at once, before any flag is examined.
			if (dataJsonObject == null) {
				return beanproject;
			} else {
				// Only a "flag" of "1" lets the "result" object be bound; any other flag,
				// including a missing one, leaves the default.
				if ("1".equals(dataJsonObject.getString("flag"))) {

					PersonalInfo parsed = JSON.parseObject(
							dataJsonObject.getString("result"),
							PersonalInfo.class);
					// A null nested result keeps the default rather than handing null to the
					// caller.
					if (parsed != null) {
						beanproject = parsed;
					}
				}
			}
		} catch (JSONException e) {
			// A JSONException from either parse is logged and the default instance is returned, so
			// a malformed reply looks like an empty profile.
			e.printStackTrace();
		}
		return beanproject;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the contract with the Parcel constructor: Telephone first and
		// userType last, with Age placed after inNum and the ints interleaved at fixed positions.
		dest.writeString(Telephone);
		dest.writeString(Address);
		dest.writeString(pushTokenID);
		dest.writeString(Sex);
		dest.writeInt(activityIndex);
		dest.writeString(outNum);
		dest.writeString(Photo);
		dest.writeString(RegTime);
		dest.writeString(remark);
		dest.writeString(backpic);
		dest.writeInt(dr);
		dest.writeString(Latlon);
		dest.writeInt(logoinNum);
		dest.writeString(clickNum);
		dest.writeString(inNum);
		dest.writeInt(Age);
		dest.writeString(Password);
		dest.writeString(Nickname);
		dest.writeString(QQ);
		dest.writeInt(videoNum);
		dest.writeString(EMail);
		dest.writeString(ImToken);
		dest.writeString(Weibo);
		dest.writeString(activityID);
		dest.writeString(Wechat);
		dest.writeString(userTag);
		dest.writeInt(traceNum);
		dest.writeString(TouristID);
		dest.writeString(kidneyname);
		dest.writeInt(userType);
	}

	public static final Parcelable.Creator<PersonalInfo> CREATOR = new Creator<PersonalInfo>() {
		// Delegates to the Parcel constructor, which reads the fields in the order they were
		// written.
		@Override
		public PersonalInfo createFromParcel(Parcel source) {
			// 取得值的时候，需要按顺序取，前面写什么就先取什么。
			return new PersonalInfo(source);
		}

		@Override
		public PersonalInfo[] newArray(int size) {
			// Returns an array of nulls of the requested size for the platform to fill.
			return new PersonalInfo[size];
		}
	};
}
