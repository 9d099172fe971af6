/*
 * Holds one comment entry from the server and builds a list of them from a reply. getBeans passes
 * the raw text to FDDebug.i, then, when "flag" is the string "1", parses "result" as a JSON array
 * and maps each element onto the fields through the setters, which must match the reply's keys.
 * Two groups of fields carry user data: the Comment-prefixed fields with commentTel, and a second
 * set made of TouristID, Sex, Age, Photo and YSofficial. Implementing Serializable lets an entry
 * be passed whole through Java serialization.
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

public class NewConmentBean implements Serializable{
	
	public String getYSofficial() {
		return YSofficial;
	}

	public void setYSofficial(String ySofficial) {
		YSofficial = ySofficial;
	}

	public int getAge() {
		return Age;
	}

	public void setAge(int age) {
		Age = age;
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

	/**
	 * Handles the envelope the same way as NewConcernBean.getBeans: it returns an empty list,
	 * never null, when there is no object, no "flag" of "1" or no array, and it keeps the entries
	 * added before a JSONException.
	 */
	public static List<NewConmentBean> getBeans(Context context,String string) {
		FDDebug.i("getjson", string);
		List<NewConmentBean> beans = new ArrayList<NewConmentBean>();
		try {
			JSONObject dataJsonObject = JSON.parseObject(string);
			if(dataJsonObject==null){
				FDDebug.i("dataJsonObject", "dataJsonObject null");
			}else{
				if ("1".equals(dataJsonObject.getString("flag"))) {
					JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
					for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
						NewConmentBean trace = JSON.parseObject(jsonArray.getString(i), NewConmentBean.class);
						beans.add(trace);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}
	private String resourceID;//被评论的旅迹主题标识
	/**
	 * read is an int here, whereas NewConcernBean keeps a field of the same name as a String;
	 * CommentAge, Age and type are ints too and stay 0 when their keys are absent.
	 */
	private int read;
	private int CommentAge;//	评论用户的年龄
	private String Title;
	private String commentTel;//评论用户的usrid
	private String CommentNickname;//评论用户的昵称
	private String CommentPhoto;//评论用户的头像
	private String CommentSex;//评论用户的性别
	private String sendTel;//被评论的用户的usrid
	private String CommentYSofficial;//评论用户的官网标识
	private String comment;//评论内容
	private String id;
	private String createDate;
	private String Sex;//性别
	private String TouristID;//是游士的唯一标识
	private int Age;
	private String Photo;//头像
	/**
	 * All String fields start null, including YSofficial, which NewConcernBean instead initialises
	 * to an empty string.
	 */
	private String YSofficial;
	
	public String getResourceID() {
		return resourceID;
	}
	public void setResourceID(String resourceID) {
		this.resourceID = resourceID;
	}
	public int getRead() {
		return read;
	}
	public void setRead(int read) {
		this.read = read;
	}
	public int getCommentAge() {
		return CommentAge;
	}
	public void setCommentAge(int commentAge) {
		CommentAge = commentAge;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getCommentTel() {
		return commentTel;
	}
	public void setCommentTel(String commentTel) {
		this.commentTel = commentTel;
	}
	public String getCommentNickname() {
		return CommentNickname;
	}
	public void setCommentNickname(String commentNickname) {
		CommentNickname = commentNickname;
	}
	public String getCommentPhoto() {
		return CommentPhoto;
	}
	public void setCommentPhoto(String commentPhoto) {
		CommentPhoto = commentPhoto;
	}
	public String getCommentSex() {
		return CommentSex;
	}
	public void setCommentSex(String commentSex) {
		CommentSex = commentSex;
	}
	public String getSendTel() {
		return sendTel;
	}
	public void setSendTel(String sendTel) {
		this.sendTel = sendTel;
	}
	public String getCommentYSofficial() {
		return CommentYSofficial;
	}
	public void setCommentYSofficial(String commentYSofficial) {
		CommentYSofficial = commentYSofficial;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	/**
	 * type is declared after its accessors; Java lets a field be used anywhere in its class, so
	 * this placement has no effect on getType, setType or the JSON mapping.
	 */
	private int type;
}
