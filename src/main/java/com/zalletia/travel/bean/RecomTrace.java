/*
 * Holds a recommended travel note summary with a title, host name and icon, click, review and
 * comment counts, a first picture url and a display width and height, parsed in bulk from a JSON
 * reply. getBeans reaches one level deeper than the other list parsers. "flag" must be "1" and
 * "result" must be an object, whose "content" array supplies the entries bound through fastjson.
 * An empty list comes back when any level is missing or fails to parse.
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

/**
 * 发现游记
 */
public class RecomTrace {
	/**
	 * width and height start at 0; getBeans sets nothing itself, so they change only through their
	 * setters or fastjson binding.
	 */
	private int width = 0, height = 0;
	private String time = "";// 游记发布时间
	private String hosturl = "";// 图标
	private String hostname = "";// 主机名
	private String title = "";// 标题
	private int click;// 点击数
	private int review;// 点评
	private int comment;// 评论
	/**
	 * picurl defaults to "error.jpg" rather than "", so an entry bound from JSON without a picurl
	 * still carries that name.
	 */
	private String picurl = "error.jpg";// 第一张图片
	private String ID = "";// 游迹ID
	private String commentID = "";// 评论ID
	private String isshow = "";// 是否显示
	
	public String getIsshow() {
		return isshow;
	}

	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * fastjson解析
	 */
	public static List<RecomTrace> getBeans(Context context, String value) {
		FDDebug.i("getjson", value);
		List<RecomTrace> contents = new ArrayList<>();
		try {
			JSONObject dataJsonObject = JSON.parseObject(value);
			if (dataJsonObject != null) {
				if ("1".equals(dataJsonObject.getString("flag"))) {
					// "result" is parsed as an object here, not an array, because the entries sit
					// under its "content" key.
					JSONObject jsonObject = JSON.parseObject(dataJsonObject
							.getString("result"));
					// A null result object short-circuits to a null array, which the loop
					// condition treats as empty.
					JSONArray jsonArray = jsonObject == null ? null : JSON.parseArray(jsonObject
							.getString("content"));
					for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
						RecomTrace beanproject = JSON.parseObject(
								jsonArray.getString(i), RecomTrace.class);
						// Entries keep the order of the "content" array; a JSONException midway
						// returns those already added.
						contents.add(beanproject);
					}
				}
			}
		} catch (JSONException e) {
			// Unlike the other list parsers, this one logs nothing when the outer object is null;
			// only exceptions print a stack trace.
			e.printStackTrace();
		}
		return contents;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setHosturl(String hosturl) {
		this.hosturl = hosturl;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setClick(int click) {
		this.click = click;
	}

	public void setReview(int review) {
		this.review = review;
	}

	public void setComment(int comment) {
		this.comment = comment;
	}

	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}

	public String getID() {
		return ID;
	}

	public String getTime() {
		return time;
	}

	public String getHosturl() {
		return hosturl;
	}

	public String getHostname() {
		return hostname;
	}

	public String getTitle() {
		return title;
	}

	public int getClick() {
		return click;
	}

	public int getReview() {
		return review;
	}

	public int getComment() {
		return comment;
	}

	public String getCommentID() {
		return commentID;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
}
