/*
 * Holds a travel trace record with an int id and twelve string fields. It can be passed between
 * Android components as a Parcelable or built from a JSON reply by getBeans. writeToParcel writes
 * the id first and then the strings in declaration order, and the Parcel constructor reads them
 * back in that same order, so the two must always change together. getBeans parses the outer JSON
 * object, takes its "result" value and binds it to a new instance through fastjson. It keeps a
 * default instance whenever parsing yields null or throws JSONException.
 */
package com.zalletia.travel.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class NewTraceItem extends Object implements Parcelable {
	private int id;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * The String fields start as "", so a default instance, such as the one getBeans returns on
	 * failure, gives empty strings rather than null from its getters.
	 */
	private String traceStartTime = "";
	private String traceEndTime = "";
	private String traTheme = "";
	private String traTitlepage = "";
	private String traType = "";
	private String traUser = "";
	private String traRemark = "";
	private String photo = "";
	private String sum = "";// 旅迹评论数
	/**
	 * hotTem alone defaults to "0", so an item that never receives a value still reads as a
	 * numeric string.
	 */
	private String hotTem = "0";// 热度
	private String isshow = "";// 是否显示
	private String traceDistance = "";

	public NewTraceItem() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them: the int id first, then the
	 * strings from traceStartTime to traceDistance. Swapping two string reads would silently
	 * exchange their values.
	 */
	protected NewTraceItem(Parcel in) {
		id = in.readInt();
		traceStartTime  = in.readString();
		traceEndTime = in.readString();
		traTheme = in.readString();
		traTitlepage = in.readString();
		traType = in.readString();
		traUser = in.readString();
		traRemark = in.readString();
		photo = in.readString();
		sum = in.readString();
		hotTem = in.readString();
		isshow = in.readString();
		traceDistance = in.readString();
	}

	public void setTraceStartTime(String traceStartTime) {
		this.traceStartTime = traceStartTime;
	}

	public void setTraceEndTime(String traceEndTime) {
		this.traceEndTime = traceEndTime;
	}

	public void setTraTheme(String traTheme) {
		this.traTheme = traTheme;
	}

	public void setTraTitlepage(String traTitlepage) {
		this.traTitlepage = traTitlepage;
	}

	public void setTraType(String traType) {
		this.traType = traType;
	}

	public void setTraUser(String traUser) {
		this.traUser = traUser;
	}

	public void setTraRemark(String traRemark) {
		this.traRemark = traRemark;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public void sethotTem(String deg) {
		this.hotTem = deg;
	}

	public String getTraceStartTime() {
		return traceStartTime;
	}

	public String getTraceEndTime() {
		return traceEndTime;
	}

	public String getTraTheme() {
		return traTheme;
	}

	public String getTraTitlepage() {
		return traTitlepage;
	}

	public String getTraType() {
		return traType;
	}

	public String getTraUser() {
		return traUser;
	}

	public String getTraRemark() {
		return traRemark;
	}

	public String getPhoto() {
		return photo;
	}

	public String getSum() {
		return sum;
	}

	public String gethotTem() {
		return hotTem;
	}

	/**
	 * 该方法不用管
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 需要传什么值，就调用write(类型)方法写进去。 注意顺序！ 取得时候也 需要按照这个顺序取。
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The id goes first because the Parcel constructor reads its one int before any string.
		dest.writeInt(id);
		dest.writeString(traceStartTime);
		dest.writeString(traceEndTime);
		dest.writeString(traTheme);
		dest.writeString(traTitlepage);
		dest.writeString(traType);
		dest.writeString(traUser);
		dest.writeString(traRemark);
		dest.writeString(photo);
		dest.writeString(sum);
		dest.writeString(hotTem);
		dest.writeString(isshow);
		dest.writeString(traceDistance);
	}

	/**
	 * 这里一定要实现Creator方法，如果想要传递自己的javabean的话。
	 */
	public static final Creator<NewTraceItem> CREATOR = new Creator<NewTraceItem>() {

		@Override
		public NewTraceItem createFromParcel(Parcel source) {
			// 取得值的时候，需要按顺序取，前面写什么就先取什么。
			return new NewTraceItem(source);
		}

		@Override
		public NewTraceItem[] newArray(int size) {
			return new NewTraceItem[size];
		}

	};

	/**
	 * fastjson解析
	 */
	public static NewTraceItem getBeans(Context context, String value) {
		// Starts from a default instance so the caller gets a non-null item even when value has no
		// usable "result".
		NewTraceItem beanproject = new NewTraceItem();
		try {
			JSONObject dataJsonObject = JSON.parseObject(value);
			// Unlike the list parsers in NewUser and the other beans, this one makes no "flag"
			// check; a non-null outer object is enough.
			if (dataJsonObject != null) {
				NewTraceItem parsed = JSON.parseObject(
						dataJsonObject.getString("result"),
						NewTraceItem.class);
				// A null from the nested parse leaves the default in place instead of returning
				// null.
				if (parsed != null) {
					beanproject = parsed;
				}
			}
		} catch (JSONException e) {
			// A JSONException from either parse is logged and swallowed, and the method then
			// returns the default instance that beanproject still holds.
			e.printStackTrace();
		}
		return beanproject;
	}

	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}
	public String getTraceDistance() {
		return traceDistance;
	}
	public void setTraceDistance(String traceDistance) {
		this.traceDistance = traceDistance;
	}

}
