/*
 * Serializable record of one followed trip with its user, theme, site, cover, timing and distance
 * strings, plus UI state for a progress bar. Most strings default to empty, so their getters
 * return non-null values until a setter stores null. The two distance getters convert the stored
 * traceDistance string in opposite directions.
 */
package com.zalletia.travel.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class MyConcernBean implements Serializable{

    private int id;//"id":207
    private String traceStartTime = "";//出游开始时间 "tra_starttime"
    private String traceEndTime = "";//出游结束时间"tra_endtime"
    private String traTheme = "";//主题"tra_theme":
    private String traTitlepage = "";//封面
    private String traSite = "";//出游地点"tra_site":
    private String traType = "";//出游类型"tra_type":
    private String traRemark = "";//备注"tra_remark":
    private String isshow = "";//"isShow":
    private String traceDistance = "";//总长度"trace_distance":
    private String userPage = "";//用户头像 "userPage":
    private String userName = "";//"userName":用户名称
    private String traUser = "";//"tra_user":用户名称
    private String def1 = "";
    /**
     * Unlike the other strings, this one has no default, so it is null until set.
     */
    private String hotTem;//气温
    private int progress;
    /**
     * Starts as true, so is_show_progress() reports true for a new bean.
     */
    private boolean is_show_progress = true;
    private String userID="";

    public String getTraceDistance() {
        //trace_distance单位是m，页面显示要换成km
        String dis = "";
        // Null or empty input yields "0" without parsing.
        if (TextUtils.isEmpty(traceDistance)) {
            dis = "0";
        } else {
            // Divides meters by 1000 as a float; a non-numeric string throws NumberFormatException
            // here, which this getter does not catch.
            float disKm = Float.parseFloat(traceDistance) / 1000;
            // The pattern keeps at least one integer digit and up to two decimals, dropping
            // trailing zeros: "1234" gives 1.234 and prints "1.23", "500" prints "0.5", and "2000"
            // prints "2".
            DecimalFormat format = new DecimalFormat("#0.##");
            dis = format.format(disKm);
        }
        return dis;
    }

    /**
     * Scales the stored value up by 1000 instead of down, and returns a fixed-precision decimal
     * string rather than a trimmed one.
     */
    public String getRealTraceDistance() {
        //trace_distance乘以1000，解析失败返回"0"
        String dis = "0";
        // Unlike getTraceDistance, parse failures here are caught and leave the result at "0".
        if (!TextUtils.isEmpty(traceDistance)){
            try {
                // %f always prints six decimals, so "1.5" becomes "1500.000000".
                dis = String.format("%f", Float.parseFloat(traceDistance)*1000);
            } catch (Exception e) {}
        }
        return dis;
    }

    public void setTraceDistance(String traceDistance) {
        this.traceDistance = traceDistance;
    }

    public String getUserPage() {
        return userPage;
    }

    public void setUserPage(String userPage) {
        this.userPage = userPage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTraceStartTime() {
        return traceStartTime;
    }

    public void setTraceStartTime(String traceStartTime) {
        this.traceStartTime = traceStartTime;
    }

    public String getTraceEndTime() {
        return traceEndTime;
    }

    public void setTraceEndTime(String traceEndTime) {
        this.traceEndTime = traceEndTime;
    }

    public String getTraTheme() {
        return traTheme;
    }

    public void setTraTheme(String traTheme) {
        this.traTheme = traTheme;
    }

    public String getTraTitlepage() {
        return traTitlepage;
    }

    public void setTraTitlepage(String traTitlepage) {
        this.traTitlepage = traTitlepage;
    }

    public String getTraSite() {
        return traSite;
    }

    public void setTraSite(String traSite) {
        this.traSite = traSite;
    }

    public String getTraType() {
        return traType;
    }

    public void setTraType(String traType) {
        this.traType = traType;
    }

    public String getTraUser() {
        return traUser;
    }

    public void setTraUser(String traUser) {
        this.traUser = traUser;
    }

    public String getTraRemark() {
        return traRemark;
    }

    public void setTraRemark(String traRemark) {
        this.traRemark = traRemark;
    }


    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getHotTem() {
        return hotTem;
    }

    public void setHotTem(String hotTem) {
        this.hotTem = hotTem;
    }


    public String getDef1() {
        return def1;
    }

    public void setDef1(String def1) {
        this.def1 = def1;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean is_show_progress() {
        return is_show_progress;
    }

    public void setIs_show_progress(boolean is_show_progress) {
        this.is_show_progress = is_show_progress;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
