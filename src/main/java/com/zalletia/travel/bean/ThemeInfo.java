/*
 * Turns a server JSON reply into theme records and passes them between Android components as
 * Parcelables. getBeans checks the reply's flag, reads its result array and lets fastjson fill one
 * ThemeInfo per element through the setters, including the nested list of AllSceIDBean entries.
 * getScenicBean maps a single object the same way. Both classes write their fields to a Parcel in
 * a fixed order and read them back in that same order in their Parcel constructors, which their
 * CREATOR objects call.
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

public class ThemeInfo implements Parcelable {
	private int showIndex;
	/**
	 * String fields start as empty strings, so a key missing from the JSON leaves "" rather than
	 * null; a Parcel round trip restores whatever was written, including a null passed to a
	 * setter.
	 */
	private String modifyDate = "";
	private String remark = "";
	private String creatDate = "";
	private int shareNum;
	private String subjectType = "";
	private String typePicUrl = "";
	private String picUrl = "";
	private String titleName = "";
	private int ctype;
	private int reviews;
	private int iseffect;
	private String httpUrl = "";
	private String id = "";
	/**
	 * Starts as an empty list, so a theme parsed without an allSceID key still returns a non-null
	 * list from getAllSceID.
	 */
	private List<AllSceIDBean> allSceID = new ArrayList<AllSceIDBean>();

	public ThemeInfo() {
	}

	/**
	 * Returns the themes in the reply's result array, or an empty list when the reply parses to
	 * null, its flag is not "1", result is absent, or fastjson throws a JSONException. Example:
	 * {"flag":"1","result":[{"id":"a"},{"id":"b"}]} gives two themes with ids a and b, while
	 * {"flag":"0"} gives an empty list.
	 */
	public static List<ThemeInfo> getBeans(Context context, String json) {
		JSONObject dataJsonObject;
		FDDebug.i("getjson", json);
		List<ThemeInfo> beans = new ArrayList<ThemeInfo>();
		try {
			dataJsonObject = JSON.parseObject(json);
			if (dataJsonObject == null) {
				FDDebug.i("dataJsonObject", "dataJsonObject null");
			} else if ("1".equals(dataJsonObject.getString("flag"))) {
				// result is read back as text and parsed again as an array; a missing key leaves
				// jsonArray null, which the loop condition turns into zero iterations.
				JSONArray jsonArray = JSON.parseArray(dataJsonObject
						.getString("result"));
				for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
					// Each element is serialized again with getString and mapped onto a new
					// ThemeInfo through its no-argument constructor and setters.
					ThemeInfo trace = JSON.parseObject(
							jsonArray.getString(i), ThemeInfo.class);
					beans.add(trace);
				}
			}

		} catch (JSONException e) {
			// Parse failures are only printed, and the caller still gets the themes added before
			// the failure.
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * Maps the whole json text onto one ThemeInfo with no flag check and no catch, so malformed
	 * text throws fastjson's unchecked JSONException to the caller.
	 */
	public static ThemeInfo getScenicBean(Context context, String json) {
		FDDebug.i("getjson", json);
		ThemeInfo bean = JSON.parseObject(json, ThemeInfo.class);
		return bean;
	}

	public int getShowIndex() {
		return showIndex;
	}

	public void setShowIndex(int showIndex) {
		this.showIndex = showIndex;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getCreatDate() {
		return creatDate;
	}

	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public String getSubjectType() {
		return subjectType;
	}

	public void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
	}

	public String getTypePicUrl() {
		return typePicUrl;
	}

	public void setTypePicUrl(String typePicUrl) {
		this.typePicUrl = typePicUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public int getCtype() {
		return ctype;
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public int getReviews() {
		return reviews;
	}

	public void setReviews(int reviews) {
		this.reviews = reviews;
	}

	public int getIseffect() {
		return iseffect;
	}

	public void setIseffect(int iseffect) {
		this.iseffect = iseffect;
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	public void setHttpUrl(String httpUrl) {
		this.httpUrl = httpUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<AllSceIDBean> getAllSceID() {
		return allSceID;
	}

	public void setAllSceID(List<AllSceIDBean> allSceID) {
		this.allSceID = allSceID;
	}

	/**
	 * One entry of the allSceID list, with every value kept as a string; it is Parcelable so that
	 * the outer writeToParcel can store it with writeList.
	 */
	public static class AllSceIDBean implements Parcelable {
		private String ProvinceID = "";
		private String CityID = "";
		private String isshowl = "";
		private String sceGrade = "";
		private String Stars = "";
		private String SceName = "";
		private String Latitude = "";
		private String PicUrl = "";
		private String sceType = "";
		private String Longitude = "";
		private String logoUrl = "";

		public AllSceIDBean() {
		}

		/**
		 * Reads the eleven strings in exactly the order writeToParcel writes them; adding or
		 * moving a field means changing both methods together.
		 */
		protected AllSceIDBean(Parcel in) {
			ProvinceID = in.readString();
			CityID = in.readString();
			isshowl = in.readString();
			sceGrade = in.readString();
			Stars = in.readString();
			SceName = in.readString();
			Latitude = in.readString();
			PicUrl = in.readString();
			sceType = in.readString();
			Longitude = in.readString();
			logoUrl = in.readString();
		}

		public String getProvinceID() {
			return ProvinceID;
		}

		public void setProvinceID(String ProvinceID) {
			this.ProvinceID = ProvinceID;
		}

		public String getCityID() {
			return CityID;
		}

		public void setCityID(String CityID) {
			this.CityID = CityID;
		}

		public Object getIsshowl() {
			return isshowl;
		}

		public void setIsshowl(String isshowl) {
			this.isshowl = isshowl;
		}

		public String getSceGrade() {
			return sceGrade;
		}

		public void setSceGrade(String sceGrade) {
			this.sceGrade = sceGrade;
		}

		public String getStars() {
			return Stars;
		}

		public void setStars(String Stars) {
			this.Stars = Stars;
		}

		public String getSceName() {
			return SceName;
		}

		public void setSceName(String SceName) {
			this.SceName = SceName;
		}

		public String getLatitude() {
			return Latitude;
		}

		public void setLatitude(String Latitude) {
			this.Latitude = Latitude;
		}

		public String getPicUrl() {
			return PicUrl;
		}

		public void setPicUrl(String PicUrl) {
			this.PicUrl = PicUrl;
		}

		public String getSceType() {
			return sceType;
		}

		public void setSceType(String sceType) {
			this.sceType = sceType;
		}

		public String getLongitude() {
			return Longitude;
		}

		public void setLongitude(String Longitude) {
			this.Longitude = Longitude;
		}

		public Object getLogoUrl() {
			return logoUrl;
		}

		public void setLogoUrl(String logoUrl) {
			this.logoUrl = logoUrl;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(ProvinceID);
			dest.writeString(CityID);
			dest.writeString(isshowl);
			dest.writeString(sceGrade);
			dest.writeString(Stars);
			dest.writeString(SceName);
			dest.writeString(Latitude);
			dest.writeString(PicUrl);
			dest.writeString(sceType);
			dest.writeString(Longitude);
			dest.writeString(logoUrl);
		}

		/**
		 * Used by Parcel to rebuild entries, including each list element that ThemeInfo's
		 * readArrayList restores.
		 */
		public static final Parcelable.Creator<AllSceIDBean> CREATOR = new Parcelable.Creator<AllSceIDBean>() {
			@Override
			public AllSceIDBean createFromParcel(Parcel source) {
				return new AllSceIDBean(source);
			}

			@Override
			public AllSceIDBean[] newArray(int size) {
				return new AllSceIDBean[size];
			}
		};
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Ints and strings are interleaved here with the list last, in the exact order the Parcel
		// constructor reads them; any mismatch shifts every later value.
		dest.writeInt(showIndex);
		dest.writeString(modifyDate);
		dest.writeString(remark);
		dest.writeString(creatDate);
		dest.writeInt(shareNum);
		dest.writeString(subjectType);
		dest.writeString(typePicUrl);
		dest.writeString(picUrl);
		dest.writeString(titleName);
		dest.writeInt(ctype);
		dest.writeInt(reviews);
		dest.writeInt(iseffect);
		dest.writeString(httpUrl);
		dest.writeString(id);
		// writeList stores each entry as a Parcelable value, so AllSceIDBean has to stay
		// Parcelable for this call to succeed.
		dest.writeList(allSceID);

	}

	protected ThemeInfo(Parcel in) {
		showIndex = in.readInt();
		modifyDate = in.readString();
		remark = in.readString();
		creatDate = in.readString();
		shareNum = in.readInt();
		subjectType = in.readString();
		typePicUrl = in.readString();
		picUrl = in.readString();
		titleName = in.readString();
		ctype = in.readInt();
		reviews = in.readInt();
		iseffect = in.readInt();
		httpUrl = in.readString();
		id = in.readString();
		// The class loader of AllSceIDBean lets readArrayList find its CREATOR while unmarshalling
		// the entries; the result is a new ArrayList, not the list that was written.
		allSceID = in.readArrayList(AllSceIDBean.class.getClassLoader());

	}

	/**
	 * Android uses this to rebuild ThemeInfo objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<ThemeInfo> CREATOR = new Parcelable.Creator<ThemeInfo>() {
		@Override
		public ThemeInfo createFromParcel(Parcel source) {
			return new ThemeInfo(source);
		}

		@Override
		public ThemeInfo[] newArray(int size) {
			return new ThemeInfo[size];
		}
	};
}
