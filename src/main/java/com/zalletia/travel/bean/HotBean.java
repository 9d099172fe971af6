/*
 * Holds one trace record as plain properties with getters and setters, and implements Serializable
 * so instances can go through Java serialization. Most string fields start as empty strings, so
 * their getters return "" rather than null until null is set; hotTem has no initializer and starts
 * null. The two distance getters both read the stored traceDistance text but scale it by 1000 in
 * opposite directions.
 */
package com.zalletia.travel.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 历史数据bean
 */
public class HotBean implements Serializable {
    private int id;
    private String traceStartTime = "";
    private String traceEndTime = "";
    private String traTheme = "";
    private String traTitlepage = "";
    private String traSite = "";
    private String traType = "";
    private String traRemark = "";
    private String isshow = "";
    private String hotTem;
    /**
     * Kept as text; both distance getters below parse it as a float on every call rather than
     * caching a number.
     */
    private String traceDistance = "";
    private String userPage = "";
    private String userName = "";
    private String traUser = "";
    private String def1 = "";
    private int progress;
    /**
     * Starts true, so a fresh instance reports is_show_progress() as true until it is set
     * otherwise.
     */
    private boolean is_show_progress = true;
    private String userID = "";

    /**
     * Divides the stored number by 1000 and formats it with pattern #0.##, which gives at most two
     * decimals and at least one integer digit: "1500" gives "1.5", "800" gives "0.8", "2000" gives
     * "2". Null or empty text gives "0"; non-numeric text throws NumberFormatException because
     * nothing here catches it. DecimalFormat follows the default locale, so the decimal mark may
     * be a comma.
     */
    public String getTraceDistance() {
        String formatDistance;
        if (TextUtils.isEmpty(traceDistance)) {
            formatDistance = "0";
        } else {
            float distance = Float.parseFloat(traceDistance) / 1000;
            DecimalFormat decimalFormat = new DecimalFormat("#0.##");
            formatDistance = decimalFormat.format(distance);
        }
        return formatDistance;
    }

    /**
     * Multiplies rather than divides by 1000 and prints with %f, which always shows six decimals:
     * "1.5" gives "1500.000000". Null, empty or unparseable text all yield "0", the last because
     * the exception is swallowed and the preset value stays.
     */
    public String getRealTraceDistance() {
        String formatDistance;
        if (TextUtils.isEmpty(traceDistance)) {
            formatDistance = "0";
        } else {
            formatDistance = "0";
            try {
                formatDistance = String.format("%f", Float.parseFloat(traceDistance) * 1000);
            } catch (Exception ignored) {

            }
        }
        return formatDistance;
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
