/*
 * Plain Serializable holder for one track picture or video item. It has string fields for
 * location, remarks, file paths and counts, plus four boolean flags, read and written only through
 * getters and setters.
 */
package com.zalletia.travel.bean;

import java.io.Serializable;

public class TracePicBean implements Serializable {
    /**
     * Every String starts as the empty string, so getters on a new instance return "" rather than
     * null. The counts snum, likeNum and commentNum are kept as text, not numbers.
     */
    private String cloAdress = "", cloFlag = "", cloRemark = "", cloTime = "", filePath = "", fileShrinkPath = "",
            id = "", lat = "", lng = "", snum = "", likeNum = "", commentNum = "";
    /**
     * isClick and click are separate flags. isClick() and setIsClick use isClick, while isClick2()
     * and setClick use click, so setting one never changes the other.
     */
    private boolean isClick;
    private boolean video = false; // 是否视频
    private boolean click;
    /**
     * Defaults to true here, whereas the field of the same name in TracePic defaults to false.
     */
    private boolean is_show_progress = true;

    public String getCloAdress() {
        return cloAdress;
    }

    public void setCloAdress(String cloAdress) {
        this.cloAdress = cloAdress;
    }

    public String getCloFlag() {
        return cloFlag;
    }

    public void setCloFlag(String cloFlag) {
        this.cloFlag = cloFlag;
    }

    public String getCloRemark() {
        return cloRemark;
    }

    public void setCloRemark(String cloRemark) {
        this.cloRemark = cloRemark;
    }

    public String getCloTime() {
        return cloTime;
    }

    public void setCloTime(String cloTime) {
        this.cloTime = cloTime;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileShrinkPath() {
        return fileShrinkPath;
    }

    public void setFileShrinkPath(String fileShrinkPath) {
        this.fileShrinkPath = fileShrinkPath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getSnum() {
        return snum;
    }

    public void setSnum(String snum) {
        this.snum = snum;
    }

    public String getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isClick2() {
        return click;
    }

    public boolean is_show_progress() {
        return is_show_progress;
    }

    public void setIs_show_progress(boolean is_show_progress) {
        this.is_show_progress = is_show_progress;
    }

}
