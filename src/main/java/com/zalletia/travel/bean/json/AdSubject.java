/*
 * Holds one advertised subject record parsed from a JSON response, and can pass it between Android
 * components as a Parcelable. The static helpers use fastjson to turn a response string into one
 * bean or a list of beans. The Parcel constructor and writeToParcel carry the same sixteen fields
 * in the same order, so CREATOR rebuilds an equal copy.
 */
package com.zalletia.travel.bean.json;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdSubject implements Parcelable {
	
	
	private int showIndex;
	/**
	 * String fields start as empty strings, so an instance from the no-argument constructor
	 * returns "" from these getters until a setter or the parser assigns something else.
	 */
	private String modifyDate = "";
	private String remark = "";
	private String creatDate="";
	private int shareNum;
	private String subjectType = "";
	private String typePicUrl="";
	private String allSceID="";
	private String picUrl="";
	private String titleName="";
	private int reviews;
	private int iseffect;
	private String httpUrl="";
	private String id="";
	private String fpicUrl="";
	private String ctype="";
	
	public static final Parcelable.Creator<AdSubject> CREATOR = new Parcelable.Creator<AdSubject>() {

		@Override
		public AdSubject createFromParcel(Parcel source) {
			return new AdSubject(source);
		}

		@Override
		public AdSubject[] newArray(int size) {
			return new AdSubject[size];
		}

	};
	
	public AdSubject(){
		
	}
	
	/**
	 * Reads must follow exactly the order in which writeToParcel writes, ints and strings alike.
	 * Adding, removing or reordering a field on one side only shifts every later value.
	 */
	protected AdSubject(Parcel in) {
		showIndex=in.readInt();
		modifyDate=in.readString();
		remark=in.readString();
		creatDate=in.readString();
		shareNum=in.readInt();
		subjectType=in.readString();
		typePicUrl=in.readString();
		allSceID=in.readString();
		picUrl=in.readString();
		titleName=in.readString();
		reviews=in.readInt();
		iseffect=in.readInt();
		httpUrl=in.readString();
		id=in.readString();
		fpicUrl=in.readString();
		ctype=in.readString();
	}
	
	
	/**
	 * 将返回的json转换为bean对象
	 * @param context
	 * @param result
	 * @return 
	 */
	public static List<AdSubject> getBeans(Context context,String result){
		// The list is returned on every path. Callers get an empty list rather than null when the
		// body does not parse to an object, the flag is not "1", or parsing throws JSONException.
		List<AdSubject> beans = new ArrayList<AdSubject>();  
		try {
			JSONObject dataJsonObject=JSON.parseObject(result);
			if (dataJsonObject == null) {//返回为空
			} else {
				String flag = dataJsonObject.getString("flag");
				// Only flag "1" counts as success. Any other value, or a missing flag, falls
				// through and yields an empty list.
				if ("1".equals(flag)) {//返回正常
					JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
					// Each element of the "result" array is parsed on its own and kept in array
					// order; for example, a two-element array gives a two-item list. The loop also
					// guards against a null array.
					for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
						AdSubject trace = JSON.parseObject(jsonArray.getString(i), AdSubject.class);		
						beans.add(trace);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}
	
	
	 /**
	   * 将返回的json转换为bean对象
	   * @param context
	   * @param result
	   * @return 
	   */
	  public static AdSubject getbeanAdSubject(Context context,String result){
	    // Starts from a default instance, so a parse that throws still returns an object with
	    // empty-string fields. Any Exception is swallowed, so callers cannot tell a failed parse
	    // from an empty record.
	    AdSubject trace=new AdSubject();
	    try {
	      trace=  JSON.parseObject(result, AdSubject.class);   
	    } catch (Exception e) {
	    }
	    return trace;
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


	public String getAllSceID() {
		return allSceID;
	}


	public void setAllSceID(String allSceID) {
		this.allSceID = allSceID;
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


	public String getFpicUrl() {
		return fpicUrl;
	}


	public void setFpicUrl(String fpicUrl) {
		this.fpicUrl = fpicUrl;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the fields in the fixed order that AdSubject(Parcel) reads them; flags is not
	 * consulted.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(showIndex);
		dest.writeString(modifyDate);
		dest.writeString(remark);
		dest.writeString(creatDate);
		dest.writeInt(shareNum);
		dest.writeString(subjectType);
		dest.writeString(typePicUrl);
		dest.writeString(allSceID);
		dest.writeString(picUrl);
		dest.writeString(titleName);
		dest.writeInt(reviews);
		dest.writeInt(iseffect);
		dest.writeString(httpUrl);
		dest.writeString(id);
		dest.writeString(fpicUrl);
		dest.writeString(ctype);
	}


	public String getCtype() {
		return ctype;
	}


	public void setCtype(String ctype) {
		this.ctype = ctype;
	}

	
}
