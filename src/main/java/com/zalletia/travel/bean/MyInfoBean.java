/*
 * Holds one user's profile as returned by the server and moves it between Android components as a
 * Parcelable. getBeans expects a JSON object whose "flag" is the string "1" and maps the text
 * under "result" onto the fields through the setters. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order and with the same types, because a Parcel is read
 * back by position. CREATOR is the hook Android calls to rebuild an instance from that stream.
 */
package com.zalletia.travel.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class MyInfoBean implements Parcelable {

	/**
	 * Returns null, not an empty bean, when the input is not a JSON object, when "flag" is
	 * anything but "1", or when fastjson throws a JSONException, so every caller must check for
	 * null; for example {"flag":"0","result":{}} yields null. Other runtime exceptions are not
	 * caught and reach the caller.
	 */
	public static MyInfoBean getBeans(Context context,String value) {
		MyInfoBean bean=null;
		try {
			JSONObject dataJsonObject=JSON.parseObject(value);
			if(dataJsonObject!=null){
				// Putting the literal first means a missing "flag" key, for which getString gives
				// null, counts as failure instead of throwing.
				if("1".equals(dataJsonObject.getString("flag"))){
					// The "result" value is turned back into text and parsed a second time, now
					// into a MyInfoBean, filling the fields whose setters match its keys.
					bean=JSON.parseObject(dataJsonObject.getString("result"),MyInfoBean.class);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	private int activityIndex;//用户参与活动数
	private int outNum;//话题数量
	private int logoinNum;
	private String Sex;//性别
	private String Photo;//用户头像
	private String Age;//年龄
	private String TouristID;//唯一标识
	private String Password;
	private String Nickname;//用户昵称
	private String QQ;//用户QQ
	private String EMail;//email
	private String Weibo;//微博
	private String Telephone;//电话
	private String Address;//住址
	private String ImToken;
	private String kidneyname;//俗名
	private String activityID;//参与活动id
	private String Wechat;//微信
	private String remark;//个人签名
	private String RegTime;//注册日期
	private String pushTokenID;//push标识
	private String Latlon;
	/**
	 * clickNum and inNum are kept as text, while the other counters such as outNum and videoNum
	 * are ints, so callers must parse these two before doing arithmetic.
	 */
	private String clickNum;//用户点击量
	private String inNum;//用户登录量
	private String userTag;//用户标签
	private int videoNum;//视频数量
	private int traceNum;//轨迹数量
	private int dr;
	private String userType;
	
	public static class LiveinforBean {}
	
	private String liveinfor;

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
	public int getOutNum() {
		return outNum;
	}
	public void setOutNum(int outNum) {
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
	public String getAge() {
		return Age;
	}
	public void setAge(String age) {
		Age = age;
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
	public String getLiveinfor() {
		return liveinfor;
	}
	public void setLiveinfor(String liveinfor) {
		this.liveinfor = liveinfor;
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
	/**
	 * Zero tells Android the parcel holds no file descriptors or other special objects.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.Telephone);
		dest.writeString(this.Address);
		dest.writeString(this.pushTokenID);
		dest.writeString(this.Sex);
		dest.writeInt(this.activityIndex);
		dest.writeInt(this.outNum);
		dest.writeString(this.Photo);
		dest.writeString(this.RegTime);
		dest.writeString(this.remark);
		dest.writeInt(this.dr);
		dest.writeString(this.Latlon);
		dest.writeInt(this.logoinNum);
		dest.writeString(this.clickNum);
		dest.writeString(this.inNum);
		dest.writeString(this.Age);
		dest.writeString(this.Password);
		dest.writeString(this.Nickname);
		dest.writeString(this.QQ);
		dest.writeInt(this.videoNum);
		dest.writeString(this.EMail);
		dest.writeString(this.ImToken);
		dest.writeString(this.Weibo);
		dest.writeString(this.activityID);
		dest.writeString(this.Wechat);
		dest.writeString(this.userTag);
		dest.writeInt(this.traceNum);
		dest.writeString(this.liveinfor);
		dest.writeString(this.TouristID);
		dest.writeString(this.kidneyname);
		dest.writeString(this.userType);
	}

	/**
	 * Public no-argument constructor, so the bean can be created empty and filled through the
	 * setters, as getBeans does through fastjson; strings start null and ints 0.
	 */
	public MyInfoBean() {
	}

	/**
	 * Reads the values back in the order writeToParcel wrote them. The Parcel keeps no field
	 * names, so two swapped lines here would put, say, the Address text into Telephone without any
	 * error.
	 */
	protected MyInfoBean(Parcel in) {
		this.Telephone = in.readString();
		this.Address = in.readString();
		this.pushTokenID = in.readString();
		this.Sex = in.readString();
		this.activityIndex = in.readInt();
		this.outNum = in.readInt();
		this.Photo = in.readString();
		this.RegTime = in.readString();
		this.remark = in.readString();
		this.dr = in.readInt();
		this.Latlon = in.readString();
		this.logoinNum = in.readInt();
		this.clickNum = in.readString();
		this.inNum = in.readString();
		this.Age = in.readString();
		this.Password = in.readString();
		this.Nickname = in.readString();
		this.QQ = in.readString();
		this.videoNum = in.readInt();
		this.EMail = in.readString();
		this.ImToken = in.readString();
		this.Weibo = in.readString();
		this.activityID = in.readString();
		this.Wechat = in.readString();
		this.userTag = in.readString();
		this.traceNum = in.readInt();
		this.liveinfor = in.readString();
		this.TouristID = in.readString();
		this.kidneyname = in.readString();
		this.userType = in.readString();
	}

	/**
	 * Android looks up a public static field named CREATOR to unparcel this class, so its name and
	 * modifiers must stay as they are; newArray only allocates an empty array of the given size.
	 */
	public static final Creator<MyInfoBean> CREATOR = new Creator<MyInfoBean>() {
		@Override
		public MyInfoBean createFromParcel(Parcel source) {
			return new MyInfoBean(source);
		}

		@Override
		public MyInfoBean[] newArray(int size) {
			return new MyInfoBean[size];
		}
	};
}
