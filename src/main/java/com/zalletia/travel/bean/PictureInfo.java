/*
 * Holds a picture record made of string fields plus three int fields, including latitude and
 * longitude, dates, two image paths, counts and owner and trace ids. It can be passed as a
 * Parcelable or parsed in bulk from a JSON reply. getBeans accepts the reply only when "flag" is
 * "1", parses "result" as an array and binds each element with fastjson. It returns a list that is
 * empty when nothing usable arrives. writeToParcel and the Parcel constructor share one field
 * order, unrelated to the declaration order, starting with traceID and ending with lat.
 */
package com.zalletia.travel.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalletia.fastdevelop.utils.FDDebug;

import java.util.ArrayList;
import java.util.List;

public class PictureInfo implements Parcelable {
	private String lon = "";// 经度
	/**
	 * isshow, isOfficial and picType are ints here, unlike the String isshow in NewTraceItem and
	 * RecomTrace. They therefore travel through writeInt and readInt and read 0 when unset.
	 */
	private int isshow; // 是否显示
	private String creatDate = "";// 图片添加时间
	private String picShortPath = "";// 压缩图的地址
	private String lat = "";// 纬度
	private String reviews = "";// 评论个数
	private int isOfficial;// 是否是官方图片
	private String cityID = "";// 城市id
	private String commens = "";
	private String vote = ""; // 点赞个数
	private int picType;// 图片类型
	private String modifyDate = "";// 修改时间
	private String picPath = "";// 原始图地址
	private String score = "";
	private String traceID = "";// 日志ID
	private String userID = "";// 用户id
	/**
	 * id is a String here and also defaults to "", so a default record has an empty key rather
	 * than null.
	 */
	private String id = "";// 主键

	public PictureInfo() {
	}
	/**
	 * Reads 17 fields, 14 strings and 3 ints, in write order: traceID first and lat last, with the
	 * ints picType, isOfficial and isshow at positions 3, 7 and 8.
	 */
	protected PictureInfo(Parcel in) {
		traceID = in.readString();
		modifyDate = in.readString();
		picType = in.readInt();
		lon = in.readString();
		cityID = in.readString();
		creatDate = in.readString();
		isOfficial = in.readInt();
		isshow = in.readInt();
		picShortPath = in.readString();
		userID = in.readString();
		picPath = in.readString();
		score = in.readString();
		commens = in.readString();
		reviews = in.readString();
		id = in.readString();
		vote = in.readString();
		lat = in.readString();
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getCommens() {
		return commens;
	}

	public void setCommens(String commens) {
		this.commens = commens;
	}

	public String getCreatDate() {
		return creatDate;
	}

	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getIsOfficial() {
		return isOfficial;
	}

	public void setIsOfficial(int isOfficial) {
		this.isOfficial = isOfficial;
	}

	public int getIsshow() {
		return isshow;
	}

	public void setIsshow(int isshow) {
		this.isshow = isshow;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPicShortPath() {
		return picShortPath;
	}

	public void setPicShortPath(String picShortPath) {
		this.picShortPath = picShortPath;
	}

	public int getPicType() {
		return picType;
	}

	public void setPicType(int picType) {
		this.picType = picType;
	}

	public String getReviews() {
		return reviews;
	}

	public void setReviews(String reviews) {
		this.reviews = reviews;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTraceID() {
		return traceID;
	}

	public void setTraceID(String traceID) {
		this.traceID = traceID;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getVote() {
		return vote;
	}

	public void setVote(String vote) {
		this.vote = vote;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Any field added here must be read at the same position in the Parcel constructor, or the
		// fields after it receive the wrong values.
		dest.writeString(traceID);
		dest.writeString(modifyDate);
		dest.writeInt(picType);
		dest.writeString(lon);
		dest.writeString(cityID);
		dest.writeString(creatDate);
		dest.writeInt(isOfficial);
		dest.writeInt(isshow);
		dest.writeString(picShortPath);
		dest.writeString(userID);
		dest.writeString(picPath);
		dest.writeString(score);
		dest.writeString(commens);
		dest.writeString(reviews);
		dest.writeString(id);
		dest.writeString(vote);
		dest.writeString(lat);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<PictureInfo> CREATOR = new Creator<PictureInfo>() {
		@Override
		public PictureInfo createFromParcel(Parcel parcel) {
			// Rebuilds the object through the Parcel constructor, which expects the order
			// writeToParcel used.
			return new PictureInfo(parcel);
		}

		@Override
		public PictureInfo[] newArray(int i) {
			return new PictureInfo[i];
		}
	};

	public static List<PictureInfo> getBeans(Context context, String value) {
		// The raw reply is logged before parsing, whatever its content.
		FDDebug.i("getjson", value);
		List<PictureInfo> contents = new ArrayList<>();
		try {
			JSONObject dataJsonObject = JSON.parseObject(value);
			if (dataJsonObject != null) {
				// Only a flag of "1" is accepted; a missing flag compares as not equal instead of
				// throwing.
				if ("1".equals(dataJsonObject.getString("flag"))) {
					JSONArray jsonArray = JSON.parseArray(dataJsonObject
							.getString("result"));
					// A null array ends the loop at once and returns an empty list.
					for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
						PictureInfo beanproject = JSON.parseObject(
								jsonArray.getString(i), PictureInfo.class);
						// If an element throws JSONException while binding, the catch below
						// returns the elements added before it, for instance two out of three.
						contents.add(beanproject);
					}
				}
			} else {
				// Only the null-outer-object case is logged here; a wrong flag returns an empty
				// list without a log line.
				FDDebug.i("dataJsonObject", "dataJsonObject null");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contents;
	}

}
