/*
 * Holds one record from a server list response and lets it travel between Android components.
 * getBeans turns a JSON envelope into a list of these records; each element of its "result" array
 * is mapped onto a new LiveBean through the public no-argument constructor and the setters. The
 * same fields are copied into and out of an Android Parcel. writeToParcel and the Parcel
 * constructor must visit the fields in the same order and with the same types, because a Parcel
 * stores values by position only. CREATOR is the hook the framework calls to rebuild an instance
 * from that data.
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

/**
 * Plain value holder with no logic of its own beyond parsing and parceling. Every field is read
 * and written only through its getter and setter, or by the two parcel methods, so adding a field
 * means touching accessors, writeToParcel and the Parcel constructor together.
 */
public class LiveBean implements Parcelable {

    /**
     * The int fields start at 0 and keep that value when a JSON element leaves the matching key
     * out. A reader cannot tell "absent" from a real 0.
     */
    private int showIndex;
    /**
     * String fields start as null and stay null when absent from the JSON. Parcel writeString and
     * readString carry null through a round trip unchanged.
     */
    private String acisShare;
    private int isBanner;
    private String currentDate;
    private String lx;
    private String ly;
    private int shareNum;
    private String userID;
    private int dr;
    private String activityVote;
    private int videoHeight;
    private int isshow;
    private int videoWidth;
    private String acid;
    private String acshowIndex;
    private int score;
    private int frameState;
    private int reviews;
    private String acopusID;
    private String id;
    private int ishot;
    private String lat;
    /**
     * The only boolean field. Its getter is isIsVote and its setter is setIsVote. In the parcel it
     * is stored as one byte, 1 for true and 0 for false.
     */
    private boolean isVote;
    private String actitleName;
    private String acliveDate;
    private String modifyDate;
    private String acpagepic;
    private int videoType;
    private int sceAttentionNum;
    private String actID;
    private int active;
    private String cityID;
    /**
     * Starts with a capital letter, unlike its neighbours. getCityName, setCityName and both
     * parcel methods refer to this exact name, so a rename must update all of them.
     */
    private String CityName;
    private int isOfficial;
    private String videoPic;
    private String videoPath;
    private String acliveRemark;
    private String acIndex;
    private String achdacEndTime;
    private int userType;
    private String videoTag;
    private int attentionNum;
    private String videoAdress;
    private int acSortIndex;
    private String videoRemark;
    private String acmodifyDate;
    private String maplat;
    private int collectNum;
    private int watchNum;
    private String acstartTime;
    private String lon;
    private String remark;
    private String creatDate;
    private int fictitiousReviews;
    private String sceName;
    /**
     * Capitalised like CityName. Its accessors and the parcel code use this exact spelling.
     */
    private String ProvinceName;
    private String spareVideoPath;
    private String acendTime;
    private String videoName;
    private String acurlpath;
    private int vote;
    private int fictitiousScore;
    private String acacType;
    /**
     * Capitalised field whose accessors are getVIndex and setVIndex. It is parcelled as an int
     * between acacType and maplon.
     */
    private int VIndex;
    private String maplon;
    private String hour_long;
    private int label;
    private int signState;
    private String activityID;
    private int logoState;
    private String achdacStartTime;
    private int commens;
    /**
     * Last field written and read as a single value. audioUrl, declared further down, follows it
     * in the parcel.
     */
    private String operVote;

    /**
     * Returns a list that is never null when the method returns normally. It is empty unless the
     * envelope parses, its "flag" reads as "1", and "result" holds a JSON array with at least one
     * element. Each array element becomes one LiveBean, in array order.
     */
    public static List<LiveBean> getBeans(Context context, String json) {
        FDDebug.i("getjson", json);

        // The list is created before any parsing. Each early exit below, including a caught
        // JSONException, therefore still hands back a list rather than null.
        List<LiveBean> beans = new ArrayList<>();
        try {
            // The null check that follows catches input that parses to no object. In that case the
            // method only logs and returns the empty list.
            JSONObject dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject == null) {
                FDDebug.i("dataJsonObject", "dataJsonObject null");
            } else {
                // getString converts whatever value is stored to text. A numeric flag such as
                // "flag":1 becomes "1" and is accepted just like "flag":"1".
                String flag = dataJsonObject.getString("flag");
                // Comparing from the literal side keeps a missing flag, which gives null, from
                // throwing. Any other value, such as "0" or "2", skips the result and returns an
                // empty list.
                if ("1".equals(flag)) {
                    // The result value is turned back into text and parsed again as an array. If
                    // it is not array-shaped, fastjson throws JSONException, the catch below
                    // handles it, and no beans are added.
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    // The length is taken once, before looping. A null array counts as length 0,
                    // so the loop body never runs and the empty list is returned.
                    for (int i = 0, len = jsonArray == null ? 0 : jsonArray.size(); i < len; i++) {
                        // Each element is serialised back to text and bound onto a fresh LiveBean
                        // through the setters. JSON keys with no matching property are not copied
                        // onto the bean.
                        LiveBean trace = JSON.parseObject(jsonArray.getString(i), LiveBean.class);
                        // Beans are appended as they are built. If element three of three throws
                        // JSONException, the two beans already added are still returned.
                        beans.add(trace);
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is printed and swallowed. Callers see a shorter or empty list and get
            // no signal that parsing failed.
            e.printStackTrace();
        }
        return beans;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public String getAcisShare() {
        return acisShare;
    }

    public void setAcisShare(String acisShare) {
        this.acisShare = acisShare;
    }

    public int getIsBanner() {
        return isBanner;
    }

    public void setIsBanner(int isBanner) {
        this.isBanner = isBanner;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public String getLx() {
        return lx;
    }

    public void setLx(String lx) {
        this.lx = lx;
    }

    public String getLy() {
        return ly;
    }

    public void setLy(String ly) {
        this.ly = ly;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getDr() {
        return dr;
    }

    public void setDr(int dr) {
        this.dr = dr;
    }

    public String getActivityVote() {
        return activityVote;
    }

    public void setActivityVote(String activityVote) {
        this.activityVote = activityVote;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getAcid() {
        return acid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    public String getAcshowIndex() {
        return acshowIndex;
    }

    public void setAcshowIndex(String acshowIndex) {
        this.acshowIndex = acshowIndex;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getFrameState() {
        return frameState;
    }

    public void setFrameState(int frameState) {
        this.frameState = frameState;
    }

    public int getReviews() {
        return reviews;
    }

    public void setReviews(int reviews) {
        this.reviews = reviews;
    }

    public String getAcopusID() {
        return acopusID;
    }

    public void setAcopusID(String acopusID) {
        this.acopusID = acopusID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIshot() {
        return ishot;
    }

    public void setIshot(int ishot) {
        this.ishot = ishot;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    /**
     * Boolean getter named with the is-prefix rather than get. It pairs with setIsVote below.
     */
    public boolean isIsVote() {
        return isVote;
    }

    public void setIsVote(boolean isVote) {
        this.isVote = isVote;
    }

    public String getActitleName() {
        return actitleName;
    }

    public void setActitleName(String actitleName) {
        this.actitleName = actitleName;
    }

    public String getAcliveDate() {
        return acliveDate;
    }

    public void setAcliveDate(String acliveDate) {
        this.acliveDate = acliveDate;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getAcpagepic() {
        return acpagepic;
    }

    public void setAcpagepic(String acpagepic) {
        this.acpagepic = acpagepic;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getSceAttentionNum() {
        return sceAttentionNum;
    }

    public void setSceAttentionNum(int sceAttentionNum) {
        this.sceAttentionNum = sceAttentionNum;
    }

    public String getActID() {
        return actID;
    }

    public void setActID(String actID) {
        this.actID = actID;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }

    public int getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(int isOfficial) {
        this.isOfficial = isOfficial;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getAcliveRemark() {
        return acliveRemark;
    }

    public void setAcliveRemark(String acliveRemark) {
        this.acliveRemark = acliveRemark;
    }

    public String getAcIndex() {
        return acIndex;
    }

    public void setAcIndex(String acIndex) {
        this.acIndex = acIndex;
    }

    public String getAchdacEndTime() {
        return achdacEndTime;
    }

    public void setAchdacEndTime(String achdacEndTime) {
        this.achdacEndTime = achdacEndTime;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public String getVideoAdress() {
        return videoAdress;
    }

    public void setVideoAdress(String videoAdress) {
        this.videoAdress = videoAdress;
    }

    public int getAcSortIndex() {
        return acSortIndex;
    }

    public void setAcSortIndex(int acSortIndex) {
        this.acSortIndex = acSortIndex;
    }

    public String getVideoRemark() {
        return videoRemark;
    }

    public void setVideoRemark(String videoRemark) {
        this.videoRemark = videoRemark;
    }

    public String getAcmodifyDate() {
        return acmodifyDate;
    }

    public void setAcmodifyDate(String acmodifyDate) {
        this.acmodifyDate = acmodifyDate;
    }

    public String getMaplat() {
        return maplat;
    }

    public void setMaplat(String maplat) {
        this.maplat = maplat;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(int watchNum) {
        this.watchNum = watchNum;
    }

    public String getAcstartTime() {
        return acstartTime;
    }

    public void setAcstartTime(String acstartTime) {
        this.acstartTime = acstartTime;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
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

    public int getFictitiousReviews() {
        return fictitiousReviews;
    }

    public void setFictitiousReviews(int fictitiousReviews) {
        this.fictitiousReviews = fictitiousReviews;
    }

    public String getSceName() {
        return sceName;
    }

    public void setSceName(String sceName) {
        this.sceName = sceName;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String ProvinceName) {
        this.ProvinceName = ProvinceName;
    }

    public String getSpareVideoPath() {
        return spareVideoPath;
    }

    public void setSpareVideoPath(String spareVideoPath) {
        this.spareVideoPath = spareVideoPath;
    }

    public String getAcendTime() {
        return acendTime;
    }

    public void setAcendTime(String acendTime) {
        this.acendTime = acendTime;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getAcurlpath() {
        return acurlpath;
    }

    public void setAcurlpath(String acurlpath) {
        this.acurlpath = acurlpath;
    }

    public int getVote() {
        return vote;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public int getFictitiousScore() {
        return fictitiousScore;
    }

    public void setFictitiousScore(int fictitiousScore) {
        this.fictitiousScore = fictitiousScore;
    }

    public String getAcacType() {
        return acacType;
    }

    public void setAcacType(String acacType) {
        this.acacType = acacType;
    }

    public int getVIndex() {
        return VIndex;
    }

    public void setVIndex(int VIndex) {
        this.VIndex = VIndex;
    }

    public String getMaplon() {
        return maplon;
    }

    public void setMaplon(String maplon) {
        this.maplon = maplon;
    }

    public String getHour_long() {
        return hour_long;
    }

    public void setHour_long(String hour_long) {
        this.hour_long = hour_long;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public int getSignState() {
        return signState;
    }

    public void setSignState(int signState) {
        this.signState = signState;
    }

    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public int getLogoState() {
        return logoState;
    }

    public void setLogoState(int logoState) {
        this.logoState = logoState;
    }

    public String getAchdacStartTime() {
        return achdacStartTime;
    }

    public void setAchdacStartTime(String achdacStartTime) {
        this.achdacStartTime = achdacStartTime;
    }

    public int getCommens() {
        return commens;
    }

    public void setCommens(int commens) {
        this.commens = commens;
    }

    public String getOperVote() {
        return operVote;
    }

    public void setOperVote(String operVote) {
        this.operVote = operVote;
    }

    /**
     * Declared after the other accessors, but it is the final entry in the parcel layout. It is
     * written with writeStringList and read back with createStringArrayList.
     */
    private List<String> audioUrl;

    /**
     * Returns the stored list itself, so changes made through the returned reference show up in
     * this bean.
     */
    public List<String> getAudioUrl() {
        return audioUrl;
    }

    /**
     * Stores the caller's list by reference without copying it. Later changes the caller makes to
     * that list are visible here and are included in any later writeToParcel.
     */
    public void setAudioUrl(List<String> audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Returns 0 because no field holds a file descriptor. The framework reads this value as "no
     * special contents".
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order, using writeInt for ints, writeString for strings,
     * one byte for the boolean, and writeStringList for the list. The Parcel constructor reads
     * them back in exactly this sequence. Inserting, removing or reordering a line here without
     * the same change there shifts every later read onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.showIndex);
        dest.writeString(this.acisShare);
        dest.writeInt(this.isBanner);
        dest.writeString(this.currentDate);
        dest.writeString(this.lx);
        dest.writeString(this.ly);
        dest.writeInt(this.shareNum);
        dest.writeString(this.userID);
        dest.writeInt(this.dr);
        dest.writeString(this.activityVote);
        dest.writeInt(this.videoHeight);
        dest.writeInt(this.isshow);
        dest.writeInt(this.videoWidth);
        dest.writeString(this.acid);
        dest.writeString(this.acshowIndex);
        dest.writeInt(this.score);
        dest.writeInt(this.frameState);
        dest.writeInt(this.reviews);
        dest.writeString(this.acopusID);
        dest.writeString(this.id);
        dest.writeInt(this.ishot);
        dest.writeString(this.lat);
        // Parcel has no plain boolean write used here, so the flag goes out as one byte. The
        // reader treats any nonzero byte as true.
        dest.writeByte(this.isVote ? (byte) 1 : (byte) 0);
        dest.writeString(this.actitleName);
        dest.writeString(this.acliveDate);
        dest.writeString(this.modifyDate);
        dest.writeString(this.acpagepic);
        dest.writeInt(this.videoType);
        dest.writeInt(this.sceAttentionNum);
        dest.writeString(this.actID);
        dest.writeInt(this.active);
        dest.writeString(this.cityID);
        dest.writeString(this.CityName);
        dest.writeInt(this.isOfficial);
        dest.writeString(this.videoPic);
        dest.writeString(this.videoPath);
        dest.writeString(this.acliveRemark);
        dest.writeString(this.acIndex);
        dest.writeString(this.achdacEndTime);
        dest.writeInt(this.userType);
        dest.writeString(this.videoTag);
        dest.writeInt(this.attentionNum);
        dest.writeString(this.videoAdress);
        dest.writeInt(this.acSortIndex);
        dest.writeString(this.videoRemark);
        dest.writeString(this.acmodifyDate);
        dest.writeString(this.maplat);
        dest.writeInt(this.collectNum);
        dest.writeInt(this.watchNum);
        dest.writeString(this.acstartTime);
        dest.writeString(this.lon);
        dest.writeString(this.remark);
        dest.writeString(this.creatDate);
        dest.writeInt(this.fictitiousReviews);
        dest.writeString(this.sceName);
        dest.writeString(this.ProvinceName);
        dest.writeString(this.spareVideoPath);
        dest.writeString(this.acendTime);
        dest.writeString(this.videoName);
        dest.writeString(this.acurlpath);
        dest.writeInt(this.vote);
        dest.writeInt(this.fictitiousScore);
        dest.writeString(this.acacType);
        dest.writeInt(this.VIndex);
        dest.writeString(this.maplon);
        dest.writeString(this.hour_long);
        dest.writeInt(this.label);
        dest.writeInt(this.signState);
        dest.writeString(this.activityID);
        dest.writeInt(this.logoState);
        dest.writeString(this.achdacStartTime);
        dest.writeInt(this.commens);
        dest.writeString(this.operVote);
        // Written last, so the reader must consume it last. A null list round-trips as null, and
        // an empty list comes back as an empty list.
        dest.writeStringList(this.audioUrl);
    }

    /**
     * Public no-argument constructor leaving every field at its default. getBeans' JSON binding
     * uses it to create each instance before filling it through the setters.
     */
    public LiveBean() {
    }

    /**
     * Rebuilds a bean by reading values in the order writeToParcel wrote them; the order mismatch
     * rule is described there. It is protected and is reached through CREATOR.
     */
    protected LiveBean(Parcel in) {
        this.showIndex = in.readInt();
        this.acisShare = in.readString();
        this.isBanner = in.readInt();
        this.currentDate = in.readString();
        this.lx = in.readString();
        this.ly = in.readString();
        this.shareNum = in.readInt();
        this.userID = in.readString();
        this.dr = in.readInt();
        this.activityVote = in.readString();
        this.videoHeight = in.readInt();
        this.isshow = in.readInt();
        this.videoWidth = in.readInt();
        this.acid = in.readString();
        this.acshowIndex = in.readString();
        this.score = in.readInt();
        this.frameState = in.readInt();
        this.reviews = in.readInt();
        this.acopusID = in.readString();
        this.id = in.readString();
        this.ishot = in.readInt();
        this.lat = in.readString();
        // Mirrors the single byte written for isVote. 1 gives true and 0 gives false.
        this.isVote = in.readByte() != 0;
        this.actitleName = in.readString();
        this.acliveDate = in.readString();
        this.modifyDate = in.readString();
        this.acpagepic = in.readString();
        this.videoType = in.readInt();
        this.sceAttentionNum = in.readInt();
        this.actID = in.readString();
        this.active = in.readInt();
        this.cityID = in.readString();
        this.CityName = in.readString();
        this.isOfficial = in.readInt();
        this.videoPic = in.readString();
        this.videoPath = in.readString();
        this.acliveRemark = in.readString();
        this.acIndex = in.readString();
        this.achdacEndTime = in.readString();
        this.userType = in.readInt();
        this.videoTag = in.readString();
        this.attentionNum = in.readInt();
        this.videoAdress = in.readString();
        this.acSortIndex = in.readInt();
        this.videoRemark = in.readString();
        this.acmodifyDate = in.readString();
        this.maplat = in.readString();
        this.collectNum = in.readInt();
        this.watchNum = in.readInt();
        this.acstartTime = in.readString();
        this.lon = in.readString();
        this.remark = in.readString();
        this.creatDate = in.readString();
        this.fictitiousReviews = in.readInt();
        this.sceName = in.readString();
        this.ProvinceName = in.readString();
        this.spareVideoPath = in.readString();
        this.acendTime = in.readString();
        this.videoName = in.readString();
        this.acurlpath = in.readString();
        this.vote = in.readInt();
        this.fictitiousScore = in.readInt();
        this.acacType = in.readString();
        this.VIndex = in.readInt();
        this.maplon = in.readString();
        this.hour_long = in.readString();
        this.label = in.readInt();
        this.signState = in.readInt();
        this.activityID = in.readString();
        this.logoState = in.readInt();
        this.achdacStartTime = in.readString();
        this.commens = in.readInt();
        this.operVote = in.readString();
        // createStringArrayList returns a new ArrayList holding the strings, or null when a null
        // list was written. The rebuilt bean therefore never shares a list with the bean it was
        // written from.
        this.audioUrl = in.createStringArrayList();
    }

    /**
     * Android looks up this public static final field by the name CREATOR when it unparcels a
     * LiveBean. Renaming it or changing its modifiers stops instances from being rebuilt.
     */
    public static final Creator<LiveBean> CREATOR = new Creator<LiveBean>() {
        // Delegates to the Parcel constructor, which reads every field in the order writeToParcel
        // wrote them.
        public LiveBean createFromParcel(Parcel source) {
            return new LiveBean(source);
        }

        // Returns an array of the requested size whose slots are all null. The framework fills the
        // slots when it unparcels a whole array of beans.
        public LiveBean[] newArray(int size) {
            return new LiveBean[size];
        }
    };
}
