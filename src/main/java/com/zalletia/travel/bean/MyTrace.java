/*
 * Holds one trace record and turns a server reply into a list of them. getBeans checks that "flag"
 * is the string "1", parses "result" as a JSON array and maps each element onto the fields through
 * the setters. Every String field starts as "" and hotTem starts as "0", so keys missing from an
 * element leave those defaults in place instead of null.
 */
package com.zalletia.travel.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MyTrace {

	/**
	 * Never returns null: a reply that is not a JSON object, a "flag" other than "1", or a
	 * "result" that is not an array all give an empty list. If a JSONException is thrown partway
	 * through the loop, the traces already added are kept, so a three-element array that fails on
	 * the third returns two.
	 */
	public static List<MyTrace> getBeans(Context context,String value) {
		List<MyTrace> beans = new ArrayList<MyTrace>();
		try {
			JSONObject dataJsonObject = JSON.parseObject(value);
			if (dataJsonObject != null) {
				if ("1".equals(dataJsonObject.getString("flag"))) {
					JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
					// The null check sits in the loop condition, so a null array ends the loop at
					// once instead of calling size() on null.
					for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
						// Each element is turned back into text and parsed again as a MyTrace, so
						// its keys are matched against this class's setters.
						MyTrace trace = JSON.parseObject(jsonArray.getString(i), 
										MyTrace.class);
						beans.add(trace);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	private String traceStartTime = "";// 开始时间
	private String traceEndTime = "";// 结束时间
	private String traTheme = "";// 主题
	private String traTitlepage = "";// 封面
	private String traSite = "";// 地点
	private String traType = "";// 类型
	private String traUser = "";// 创建用户
	private String traRemark = "";// 描述
	private String isshow = "";// 是否显示
	private String def1 = "";// 保留字段
	private String def2 = "";// 保留字段
	private String def3 = "";// 保留字段
	private String def4 = "";// 保留字段
	private String def5 = "";// 保留字段
	private String hotTem = "0";
	private String traceDistance = "";
	/**
	 * id is the only int here; a missing key leaves it at 0.
	 */
	private int id;
	
	public void setId(int id) {
		this.id = id;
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
	public void setTraSite(String traSite) {
		this.traSite = traSite;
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
	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}
	public void setDef1(String def1) {
		this.def1 = def1;
	}
	public void setDef2(String def2) {
		this.def2 = def2;
	}
	public void setDef3(String def3) {
		this.def3 = def3;
	}
	public void setDef4(String def4) {
		this.def4 = def4;
	}
	public void setDef5(String def5) {
		this.def5 = def5;
	}
	
	public int getId() {
		return id;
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
	public String getTraSite() {
		return traSite;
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
	public String getIsshow() {
		return isshow;
	}
	public String getDef1() {
		return def1;
	}
	public String getDef2() {
		return def2;
	}
	public String getDef3() {
		return def3;
	}
	public String getDef4() {
		return def4;
	}
	public String getDef5() {
		return def5;
	}

	public String getTraceDistance() {
		return traceDistance;
	}

	public void setTraceDistance(String traceDistance) {
		this.traceDistance = traceDistance;
	}

	public String getHotTem() {
		return hotTem;
	}

	public void setHotTem(String hotTem) {
		this.hotTem = hotTem;
	}

	
}
