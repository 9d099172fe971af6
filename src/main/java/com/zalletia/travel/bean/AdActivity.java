/*
 * Data holder for an entry parsed from a server reply with fastjson and passed between Android
 * components as a Parcelable. getBeans turns a reply whose flag is "1" into a list of entries from
 * its result array. writeToParcel and the Parcel constructor must keep the same field order.
 * String fields start as empty strings rather than null.
 */
package com.zalletia.travel.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AdActivity implements Parcelable {
    private String pagepic = "";
    private String liveDate = "";
    private String modifyDate = "";
    private String liveRemark = "";
    private String opusID = "";
    private int AIndex;
    private int frameState;
    private String titleName = "";
    private String urlpath = "";
    /**
     * Has two accessor pairs, isShare/setShare and isIsShare/setIsShare, and both read and write
     * this one field.
     */
    private boolean isShare;
    private String startTime = "";
    private String endTime = "";
    private String id = "";
    private int acType;
    private String shareRemark = "";
    private int showIndex;

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    /**
     * The list is empty when the reply cannot be parsed, when its flag is not "1", or when it has
     * no result array.
     */
    public static List<AdActivity> getBeans(Context context, String value) {
        List<AdActivity> beans = new ArrayList<AdActivity>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(value);
            // The flag is compared as the string "1", so a numeric 1 in the JSON also matches once
            // getString turns it into text.
            if (dataJsonObject != null && "1".equals(dataJsonObject.getString("flag"))) {
                JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                // The null check sits in the loop condition, so a missing result skips the loop
                // instead of throwing.
                for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                    // Each array element is taken back out as a JSON string and parsed into its
                    // own AdActivity.
                    AdActivity trace = JSON.parseObject(jsonArray.getString(i), AdActivity.class);
                    beans.add(trace);
                }
            }
        } catch (JSONException e) {
            // A malformed reply is only logged, and any entries parsed before the error stay in
            // the returned list.
            e.printStackTrace();
        }
        return beans;
    }

    public String getShareRemark() {
        return shareRemark;
    }

    public void setShareRemark(String shareRemark) {
        this.shareRemark = shareRemark;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public String getPagepic() {
        return pagepic;
    }

    public void setPagepic(String pagepic) {
        this.pagepic = pagepic;
    }

    public String getLiveDate() {
        return liveDate;
    }

    public void setLiveDate(String liveDate) {
        this.liveDate = liveDate;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getLiveRemark() {
        return liveRemark;
    }

    public void setLiveRemark(String liveRemark) {
        this.liveRemark = liveRemark;
    }

    public String getOpusID() {
        return opusID;
    }

    public void setOpusID(String opusID) {
        this.opusID = opusID;
    }

    public int getAIndex() {
        return AIndex;
    }

    public void setAIndex(int AIndex) {
        this.AIndex = AIndex;
    }

    public int getFrameState() {
        return frameState;
    }

    public void setFrameState(int frameState) {
        this.frameState = frameState;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getUrlpath() {
        return urlpath;
    }

    public void setUrlpath(String urlpath) {
        this.urlpath = urlpath;
    }

    public boolean isIsShare() {
        return isShare;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAcType() {
        return acType;
    }

    public void setAcType(int acType) {
        this.acType = acType;
    }

    /**
     * This public no-argument constructor lets fastjson create an instance before it fills the
     * fields through the setters.
     */
    public AdActivity() {
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pagepic);
        dest.writeString(this.liveDate);
        dest.writeString(this.modifyDate);
        dest.writeString(this.liveRemark);
        dest.writeString(this.opusID);
        dest.writeInt(this.AIndex);
        dest.writeInt(this.frameState);
        dest.writeString(this.titleName);
        dest.writeString(this.urlpath);
        // The flag is written as a single byte, 1 or 0, and the Parcel constructor reads any
        // non-zero byte as true.
        dest.writeByte(isShare ? (byte) 1 : (byte) 0);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.id);
        dest.writeInt(this.acType);
        dest.writeString(this.shareRemark);
        dest.writeInt(this.showIndex);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding or moving a field on
     * only one side shifts every later read.
     */
    protected AdActivity(Parcel in) {
        this.pagepic = in.readString();
        this.liveDate = in.readString();
        this.modifyDate = in.readString();
        this.liveRemark = in.readString();
        this.opusID = in.readString();
        this.AIndex = in.readInt();
        this.frameState = in.readInt();
        this.titleName = in.readString();
        this.urlpath = in.readString();
        this.isShare = in.readByte() != 0;
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.id = in.readString();
        this.acType = in.readInt();
        this.shareRemark = in.readString();
        this.showIndex = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel and to
     * create typed arrays.
     */
    public static final Parcelable.Creator<AdActivity> CREATOR = new Parcelable.Creator<AdActivity>() {
        @Override
        public AdActivity createFromParcel(Parcel source) {
            return new AdActivity(source);
        }

        @Override
        public AdActivity[] newArray(int size) {
            return new AdActivity[size];
        }
    };
}
