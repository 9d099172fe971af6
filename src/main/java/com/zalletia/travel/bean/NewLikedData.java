/*
 * Turns a server JSON reply into a list of NewLikedData beans and holds the many per-item fields,
 * mostly about a video entry with its activity, location, counts and liker details. getBeans
 * parses the reply with fastjson and accepts it only when its flag is "1". It then binds each
 * element of the result array onto this class through the setters. fastjson fills the nested
 * FocusPeopleVideoBean list from the same element when one is present. Apart from field defaults,
 * no value is checked or derived here, and a parse error ends with whatever list has been built so
 * far.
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
 * Mutable bean with only the implicit no-argument constructor, which fastjson uses to create each
 * instance before calling setters. Fields are private and read back through getter and setter
 * pairs.
 */
public class NewLikedData {
    /**
     * Boolean kept apart from the int vote field further down; its accessors are isIsVote and
     * setIsVote, so edits to voting must say which of the two they mean. It is false until a
     * setter runs.
     */
    private boolean isVote;

    /**
     * Fields whose names start with a capital letter have setters that assign without this.
     * because the parameter differs only in case. A rename that made the parameter match the field
     * would assign the parameter to itself and leave the field unset.
     */
    private String LikeNickname;//　昵称
    private String Photo;// 头像
    /**
     * lx and ly are held as strings, so any numeric use needs parsing by the caller. A malformed
     * value is not noticed here.
     */
    private String lx;
    private String ly;
    private int showIndex;
    private String userID;
    private String audioUrl;
    private int dr;
    private String YSofficial;
    private int videoHeight;
    private int isshow;
    private int videoWidth;
    private String videoName;

    /**
     * Has no initializer, so it stays null until setFocusPeopleVideo runs; callers must check for
     * null before iterating.
     */
    private List<FocusPeopleVideoBean> FocusPeopleVideo;
    private String acid;
    /**
     * The activity start and end times are plain strings. Nothing here parses them or checks that
     * acstartTime comes before acendTime.
     */
    private String acstartTime;
    private String acendTime;
    private String actitleName;
    private String achdacStartTime;
    private String achdacEndTime;
    /**
     * acshowIndex is a String while showIndex above is an int; they are separate fields and
     * setting one does not touch the other.
     */
    private String acshowIndex;
    private String acpagepic;
    private String acisShare;
    private String acurlpath;
    private String acacType;

    private int videoType;
    private int sceAttentionNum;
    private String cityID;
    private String modifyDate;
    private String remark;
    /**
     * isOfficial is an int while YSofficial is a String. Both are stored exactly as bound, with no
     * link between them.
     */
    private int isOfficial;
    private int ishot;
    /**
     * lon/lat here and maplon/maplat further down are two separate coordinate pairs, both held as
     * strings, and nothing keeps them in step.
     */
    private String lon;
    private String lat;
    private String creatDate;
    private String sceName;
    private int fictitiousReviews;
    /**
     * fictitiousScore and fictitiousReviews are stored apart from score and reviews. This class
     * never adds or averages them together.
     */
    private int fictitiousScore;// 虚拟打分数
    private int reviews;
    private int score;// 打分
    private String acliveDate;
    private String acliveRemark;
    private String acmodifyDate;
    private String maplon;
    private String maplat;
    /**
     * The counts are ints, so a key missing from the reply leaves 0, which cannot be told apart
     * from a real zero.
     */
    private int shareNum;// 分享数
    private int collectNum;// 收藏数
    private int watchNum;// 浏览数 请求播放数
    /**
     * hour_long is a String, so the value is kept in whatever text form the reply gives.
     */
    private String hour_long;
    private String videoPic;
    private String videoPath;
    /**
     * LikeSex, LikeAge, LikePhoto and LikeYSofficial sit beside Sex, Age, Photo and YSofficial as
     * distinct fields. Setting one of a pair never changes the other.
     */
    private String LikeSex;
    private int LikeAge;
    private String LikePhoto;
    private String LikeYSofficial;
    private int Age;// 年龄
    private String acIndex;
    private String videoTag;
    private int attentionNum;
    private int userType;
    private int acSortIndex;
    private String videoRemark;
    private String videoAdress;
    private int vote;
    /**
     * vote and VIndex are ints, while activityVote and operVote below are strings. No conversion
     * between them happens here.
     */
    private int VIndex;
    private String activityVote;
    private int commens;// 评论数
    private String operVote;
    private int needFocus;// 需要关注的
    /**
     * These three start as an empty string rather than null, so their getters return "" when the
     * reply omits them. Every other String field here defaults to null.
     */
    private String TouristID = "";
    private String LikeTime = "";// 点赞时间
    private String LikeID = "";// 点赞人的ID
    private int read;

    /**
     * Always returns a new, non-null list. It is empty when the text parses to null, when flag is
     * not "1", when result is absent, or when parsing fails before any element is added. A missing
     * or wrong flag gives the same empty list as a real empty result, so callers cannot tell these
     * cases apart from the return value.
     */
    public static List<NewLikedData> getBeans(Context context, String jsonStr) {
        // Logs the whole raw reply on every call, before any parsing happens.
        FDDebug.i("getjson", jsonStr);
        List<NewLikedData> beans = new ArrayList<>();
        try {
            // Parsing runs inside the try, so malformed text reaches the JSONException handler
            // instead of propagating to the caller.
            JSONObject dataJsonObject = JSON.parseObject(jsonStr);
            if (dataJsonObject == null) {
                FDDebug.i("dataJsonObject", "dataJsonObject null");
            } else {
                // Calling equals on the "1" literal makes a missing flag safe: getString gives
                // null and the test is simply false, with no exception thrown.
                if ("1".equals(dataJsonObject.getString("flag"))) {
                    // The result value is turned back into text and parsed again as an array. If
                    // result is missing, the null check in the loop condition below skips the
                    // loop.
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    // Example: a result of two objects gives size 2, so i takes the values 0 and 1
                    // and two beans are added in server order.
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        // Each element is serialized to text and bound to NewLikedData by fastjson
                        // through the matching setters. Keys with no matching property are not
                        // stored on the bean.
                        NewLikedData trace = JSON.parseObject(jsonArray.getString(i), NewLikedData.class);
                        // Beans are appended in array order. A repeated element yields a second,
                        // separate bean, since nothing here compares ids.
                        beans.add(trace);
                    }
                }
            }
        } catch (JSONException e) { // json解析错误
            // Only the stack trace is printed. Beans added before an exception from a later
            // element stay in the list, so the caller gets a shorter list rather than none.
            e.printStackTrace();
        }
        return beans;
    }

    /**
     * Returns "" instead of null when the id was never set, because of the field initializer.
     */
    public String getLikeID() {
        return LikeID;
    }

    public void setLikeID(String likeID) {
        LikeID = likeID;
    }

    /**
     * Like getLikeID, returns "" when no time was bound, so callers can use the value without a
     * null check.
     */
    public String getLikeTime() {
        return LikeTime;
    }

    public void setLikeTime(String likeTime) {
        LikeTime = likeTime;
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

    public String getLikeNickname() {
        return LikeNickname;
    }

    public void setLikeNickname(String likeNickname) {
        LikeNickname = likeNickname;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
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

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Reads frameState, which is declared just below this pair. Field position does not affect
     * access or fastjson binding.
     */
    public int getFrameState() {
        return frameState;
    }

    public void setFrameState(int frameState) {
        this.frameState = frameState;
    }

    private int frameState;

    public int getReviews() {
        return reviews;
    }

    public void setReviews(int reviews) {
        this.reviews = reviews;
    }

    /**
     * acopusID and id are declared after this pair; both are Strings and are null until bound.
     */
    public String getAcopusID() {
        return acopusID;
    }

    public void setAcopusID(String acopusID) {
        this.acopusID = acopusID;
    }

    private String acopusID;
    private String id;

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
     * Reports the boolean isVote, which is false by default; the int from getVote is a separate
     * value.
     */
    public boolean isIsVote() {
        return isVote;
    }

    public void setIsVote(boolean vote) {
        isVote = vote;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reads Nickname, declared near the end of the class. It is separate from LikeNickname, and
     * one can be set while the other stays null.
     */
    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getYSofficial() {
        return YSofficial;
    }

    public void setYSofficial(String YSofficial) {
        this.YSofficial = YSofficial;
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

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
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

    public String getLikeSex() {
        return LikeSex;
    }

    public void setLikeSex(String likeSex) {
        LikeSex = likeSex;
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

    /**
     * Reads Sex, which is independent of LikeSex. It returns null when the reply carried no value
     * for it.
     */
    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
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

    public int getLikeAge() {
        return LikeAge;
    }

    public void setLikeAge(int likeAge) {
        LikeAge = likeAge;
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

    public String getLikeYSofficial() {
        return LikeYSofficial;
    }

    public void setLikeYSofficial(String likeYSofficial) {
        LikeYSofficial = likeYSofficial;
    }

    public String getAcurlpath() {
        return acurlpath;
    }

    public void setAcurlpath(String acurlpath) {
        this.acurlpath = acurlpath;
    }

    /**
     * Returns the int vote, unrelated to the boolean behind isIsVote.
     */
    public int getVote() {
        return vote;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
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

    public String getLikePhoto() {
        return LikePhoto;
    }

    public void setLikePhoto(String likePhoto) {
        LikePhoto = likePhoto;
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

    /**
     * Nickname and Sex are declared here, far from their accessors. They are still ordinary
     * instance fields that fastjson binds like the rest.
     */
    private String Nickname;
    private String Sex;

    /**
     * label, signState and logoState are ints, so each reads 0 when the reply leaves it out.
     */
    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    private int label;


    public int getSignState() {
        return signState;
    }

    public void setSignState(int signState) {
        this.signState = signState;
    }

    private int signState;

    /**
     * activityID is a String distinct from acid. The two are never compared or copied into each
     * other here.
     */
    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    private String activityID;

    public int getLogoState() {
        return logoState;
    }

    public void setLogoState(int logoState) {
        this.logoState = logoState;
    }

    private int logoState;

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
     * Returns the stored list itself, not a copy, so changes made through it show in this bean. It
     * may be null.
     */
    public List<FocusPeopleVideoBean> getFocusPeopleVideo() {
        return FocusPeopleVideo;
    }

    /**
     * Keeps the given reference as is, so passing null clears the list and later changes to the
     * caller's list show here.
     */
    public void setFocusPeopleVideo(List<FocusPeopleVideoBean> focusPeopleVideo) {
        FocusPeopleVideo = focusPeopleVideo;
    }

    public int getNeedFocus() {
        return needFocus;
    }

    public void setNeedFocus(int needFocus) {
        this.needFocus = needFocus;
    }

    /**
     * Returns "" rather than null by default, the same way the liker id and time getters do.
     */
    public String getTouristID() {
        return TouristID;
    }

    public void setTouristID(String touristID) {
        TouristID = touristID;
    }

    /**
     * read is an int that stays 0 until set.
     */
    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    /**
     * Declared static so it can be created without an enclosing NewLikedData, which is needed for
     * fastjson to build list elements on its own. It repeats a subset of the outer fields under
     * the same names and types, but has none of the Like-prefixed fields. No code here copies
     * values between the two classes.
     */
    public static class FocusPeopleVideoBean {
        private int showIndex;
        private String lx;
        private String ly;
        private String userID;
        private String audioUrl;
        private String activityVote;
        private int dr;
        private int attentionNum;
        private int collectNum;
        private int watchNum;
        private int videoHeight;
        private int videoType;
        private int videoWidth;
        private int sceAttentionNum;
        private int isshow;
        private int score;// 打分
        private int reviews;
        private int vote;
        private int userType;
        private int acSortIndex;
        private int commens;// 评论数
        private int frameState;
        private int label;
        private int signState;
        private int logoState;
        private int isOfficial;
        private int ishot;
        private int fictitiousReviews;
        private int fictitiousScore;// 虚拟打分数
        /**
         * VIndex keeps its capital letters; its setter uses this. because the parameter has the
         * same name.
         */
        private int VIndex;

        private String id;
        private String modifyDate;
        private String lat;
        private String cityID;
        private String videoPic;
        private String videoPath;
        private String acIndex;
        private String videoTag;
        private String videoRemark;
        private String maplat;

        private String remark;
        private String lon;

        private String creatDate;
        private String sceName;
        private String videoAdress;
        private String videoName;
        private String maplon;
        private String hour_long;
        private String activityID;
        private String operVote;

        public int getShowIndex() {
            return showIndex;
        }

        public void setShowIndex(int showIndex) {
            this.showIndex = showIndex;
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

        /**
         * Reads shareNum, which is declared below this pair; it reads 0 when unset.
         */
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

        /**
         * Declared apart from the other ints above, yet bound and defaulted the same way.
         */
        private int shareNum;// 分享数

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

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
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


        public String getModifyDate() {
            return modifyDate;
        }

        public void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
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

        public String getCityID() {
            return cityID;
        }

        public void setCityID(String cityID) {
            this.cityID = cityID;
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

        public String getAcIndex() {
            return acIndex;
        }

        public void setAcIndex(String acIndex) {
            this.acIndex = acIndex;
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


        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }


        /**
         * The nested bean has only the int vote, with no boolean isVote like the outer class.
         */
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

        /**
         * Held as a String, as in the outer class, so the text form is kept unchanged.
         */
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

        /**
         * activityID is the only activity id in the nested bean, since it has no acid field.
         */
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

        /**
         * commens is an int, so a missing value reads 0.
         */
        public int getCommens() {
            return commens;
        }

        public void setCommens(int commens) {
            this.commens = commens;
        }

        /**
         * Last accessor pair; operVote is a String, null until bound.
         */
        public String getOperVote() {
            return operVote;
        }

        public void setOperVote(String operVote) {
            this.operVote = operVote;
        }
    }
}
