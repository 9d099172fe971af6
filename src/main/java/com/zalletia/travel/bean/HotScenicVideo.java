/*
 * Holds one video record, plus activity, comment-author and upload-progress fields, as a
 * fastjson-mapped bean that can also be passed through an Android Parcel. The static parsers take
 * a server response of the shape {flag, result} and continue only when flag reads as the string
 * "1". They turn result into a single bean, a list of beans, or a mixed List<Object> of
 * HotScenicVideo with AdActivity or TracePic entries, chosen by a numeric type key. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, because a Parcel
 * stores values by position with no field names. inseart_ad_to_video then merges a typed list into
 * another list at the 1-based positions each item's showIndex asks for.
 */
package com.zalletia.travel.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zalletia.fastdevelop.utils.FDDebug;

import java.util.ArrayList;
import java.util.List;

/**
 * fastjson builds instances through the public no-argument constructor and fills them through the
 * setters, so each JSON key lands in the field whose setter name matches it. The protected Parcel
 * constructor is reached only through CREATOR.
 */
public class HotScenicVideo implements Parcelable {
    /**
     * Most String fields start as empty strings, so their getters return "" rather than null until
     * JSON or a setter stores null. writeString and readString carry a null through a Parcel
     * unchanged.
     */
    private String attentionNum = "";
    private String videoAdress = "";
    private String videoType = "";
    private String Sex = "";
    private String watchNum = "";
    private String Photo = "";
    private String cityID = "";
    /**
     * pagepic and titleName have no initial value, unlike the neighbouring String fields, so they
     * stay null until JSON or a setter fills them.
     */
    private String pagepic;
    private String creatDate = "";
    private String userID = "";
    private String isOfficial = "";
    private String videoPic = "";
    private String isshow = "";
    private String score = "";
    private String videoPath = "";
    private String titleName;
    private String videoName = "";
    private String lon = "";
    private String lat = "";
    private String id = "";
    private String hour_long = "";
    private String active = "";
    private String acisShare = "";
    private String currentDate = "";
    private String activityVote = "";
    private String acid = "";
    private String acshowIndex = "";
    private String acopusID = "";
    private String YSofficial = "";
    private String actitleName = "";
    private String acliveDate = "";
    private String acpagepic = "";
    private String actID = "";
    private String acliveRemark = "";
    private String acIndex = "";
    private String achdacEndTime = "";
    private String videoTag = "";
    private String videoRemark = "";

    private String acmodifyDate = "";
    private String maplat = "";
    private String acstartTime = "";
    private String acendTime = "";
    private String acurlpath = "";
    private String acacType = "";
    private String maplon = "";
    private String activityID = "";
    private String achdacStartTime = "";
    private String operVote = "";
    private String videoUrl = "";
    private String CommentNickname = "";
    private String remark = "";
    private String CommentSex = "";
    private String CommentYSofficial = "";
    private String CommentPhoto = "";


    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getPagepic() {
        return pagepic;
    }

    public void setPagepic(String pagepic) {
        this.pagepic = pagepic;
    }

    private String sceName = "";
    /**
     * shareNum starts as "0", the only String field here with a non-empty default.
     */
    private String shareNum = "0";
    private String ywvideoPic = "";

    /**
     * showIndex is the 1-based target position that inseart_ad_to_video reads to decide where this
     * bean goes in the merged list.
     */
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

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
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

    public int getFrameState() {
        return frameState;
    }

    public void setFrameState(int frameState) {
        this.frameState = frameState;
    }

    public String getAcopusID() {
        return acopusID;
    }

    public void setAcopusID(String acopusID) {
        this.acopusID = acopusID;
    }

    public int getIshot() {
        return ishot;
    }

    public void setIshot(int ishot) {
        this.ishot = ishot;
    }

    /**
     * The int and boolean fields default to 0 and false when the JSON lacks them. Each is parceled
     * with writeInt or writeByte to match its type.
     */
    private int Rank;
    private int showIndex;
    private String topicString = "";
    private int acVote;
    private String video_tag = "";
    private String video_logo = "";
    private String TouristID = "";
    private String Age = "";
    private String Nickname = "";
    private int sceAttentionNum;
    private int dr;

    public boolean isIsVote() {
        return isVote;
    }

    public void setIsVote(boolean isVote) {
        this.isVote = isVote;
    }

    private int frameState;
    private int ishot;
    private boolean isVote;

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

    public String getAcpagepic() {
        return acpagepic;
    }

    public void setAcpagepic(String acpagepic) {
        this.acpagepic = acpagepic;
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

    private int userType;

    public String getVideoTag() {
        return videoTag;
    }

    public void setVideoTag(String videoTag) {
        this.videoTag = videoTag;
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

    public String getAcstartTime() {
        return acstartTime;
    }

    public void setAcstartTime(String acstartTime) {
        this.acstartTime = acstartTime;
    }

    public int getFictitiousReviews() {
        return fictitiousReviews;
    }

    public void setFictitiousReviews(int fictitiousReviews) {
        this.fictitiousReviews = fictitiousReviews;
    }

    public String getAcendTime() {
        return acendTime;
    }

    public void setAcendTime(String acendTime) {
        this.acendTime = acendTime;
    }

    public String getAcurlpath() {
        return acurlpath;
    }

    public void setAcurlpath(String acurlpath) {
        this.acurlpath = acurlpath;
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

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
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

    public String getOperVote() {
        return operVote;
    }

    public void setOperVote(String operVote) {
        this.operVote = operVote;
    }

    public List<String> getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(List<String> audioUrl) {
        this.audioUrl = audioUrl;
    }

    private int collectNum;
    private int fictitiousReviews;
    private int fictitiousScore;
    private int VIndex;
    private int label;
    private int logoState;
    /**
     * audioUrl starts as an empty list. The Parcel constructor replaces it with whatever
     * createStringArrayList returns, which is null when writeStringList was given null.
     */
    private List<String> audioUrl = new ArrayList<>();
    private int focus;

    public int getCommentAge() {
        return CommentAge;
    }

    public void setCommentAge(int commentAge) {
        CommentAge = commentAge;
    }

    public String getCommentNickname() {
        return CommentNickname;
    }

    public void setCommentNickname(String commentNickname) {
        CommentNickname = commentNickname;
    }

    public int getAcSortIndex() {
        return acSortIndex;
    }

    public void setAcSortIndex(int acSortIndex) {
        this.acSortIndex = acSortIndex;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCommentSex() {
        return CommentSex;
    }

    public void setCommentSex(String commentSex) {
        CommentSex = commentSex;
    }

    public String getCommentYSofficial() {
        return CommentYSofficial;
    }

    public void setCommentYSofficial(String commentYSofficial) {
        CommentYSofficial = commentYSofficial;
    }

    public int getSignState() {
        return signState;
    }

    public void setSignState(int signState) {
        this.signState = signState;
    }

    public String getCommentPhoto() {
        return CommentPhoto;
    }

    public void setCommentPhoto(String commentPhoto) {
        CommentPhoto = commentPhoto;
    }

    private int CommentAge;
    private int acSortIndex;
    private int signState;


    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    /**
     * The list parsers overwrite isBanner after parsing. getBeans stores 0 and
     * get_video_and_Advertisement stores 1 on every video it builds, replacing any value the JSON
     * carried; the other parsers leave the parsed or default value.
     */
    private int isBanner;

    public int getIsBanner() {
        return isBanner;
    }

    public void setIsBanner(int isBanner) {
        this.isBanner = isBanner;
    }

    /**
     * Parses json straight into a bean, with no flag or result wrapper. Every exception from
     * parsing is swallowed and null is returned, so callers must check for null.
     */
    public static HotScenicVideo getbeanScenicVideo(Context context, String json) {
        HotScenicVideo hotScenicVideo = null;
        try {
            hotScenicVideo = JSON.parseObject(json, HotScenicVideo.class);
        } catch (Exception e) {
        }

        return hotScenicVideo;
    }

    /**
     * Parses a {flag, result} response where result holds an array of video objects. The list is
     * created before parsing, and the loop guard checks jsonArray for null. So a non-object text,
     * a flag other than "1", or a missing result all give an empty list rather than null. Example:
     * {"flag":"1","result":[{...},{...}]} gives a list of two beans.
     */
    public static List<HotScenicVideo> getBeans(Context context, String json) {
        FDDebug.i("getjson", json);
        List<HotScenicVideo> hotScenicVideoList = new ArrayList<HotScenicVideo>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(json);
            // A null parse result is logged and the empty list is returned instead of failing.
            if (dataJsonObject == null) {
                FDDebug.i("dataJsonObject", "dataJsonObject null");
            } else {
                // flag is compared as a string through getString, so a numeric 1 in the JSON also
                // passes, because it renders as "1".
                String flag = dataJsonObject.getString("flag");
                if ("1".equals(flag)) {
                    // getString returns result as JSON text whether it arrived as an inline array
                    // or as a string holding one, and parseArray reads either form.
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    // The null check sits in the loop condition, so a missing or null result ends
                    // the loop before size() is called.
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        String json2 = jsonArray.getString(i);
                        HotScenicVideo hotScenicVideo = JSON.parseObject(json2,
                                HotScenicVideo.class);
                        // Each bean from this plain list is marked isBanner 0, overriding any
                        // value parsed from the element.
                        hotScenicVideo.setIsBanner(0);
                        hotScenicVideoList.add(hotScenicVideo);
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught. The list built so far is still returned, so a bad
            // element midway leaves just the elements before it.
            e.printStackTrace();
        }
        return hotScenicVideoList;
    }

    /**
     * Works like getBeans, but sorts each element by its integer acType. A value of 1 becomes a
     * HotScenicVideo marked isBanner 1, 0 becomes an AdActivity, and any other value is dropped.
     * getIntValue yields 0 for a missing or null acType, so such an element is parsed as an
     * AdActivity. Example: acTypes 1, 2 and absent give one HotScenicVideo followed by one
     * AdActivity.
     */
    public static List<Object> get_video_and_Advertisement(Context context, String json) {
        FDDebug.i("getjson", json);
        List<Object> hotScenicVideoList = new ArrayList<Object>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject == null) {
                FDDebug.i("dataJsonObject", "dataJsonObject null");
            } else {
                String flag = dataJsonObject.getString("flag");
                if ("1".equals(flag)) {
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        // getJSONObject(i) expects every array element to be a JSON object.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int type = jsonObject.getIntValue("acType");
                        if (type == 1) {
                            // The element is already held as a JSONObject, so it is serialized
                            // back with toJSONString and parsed again into the target class.
                            HotScenicVideo hotScenicVideo = JSON.parseObject(jsonObject.toJSONString(), HotScenicVideo.class);
                            hotScenicVideo.setIsBanner(1);
                            hotScenicVideoList.add(hotScenicVideo);
                        } else if (type == 0) {
                            AdActivity adActivity = JSON.parseObject(jsonObject.toJSONString(), AdActivity.class);
                            hotScenicVideoList.add(adActivity);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hotScenicVideoList;
    }

    /**
     * Parses a mixed list keyed by an integer type. A type of 1 parses the vo object into a
     * TracePic, while 0 parses the HotScenicVideo nested one level deeper under vo.cameraVideoVo.
     * Any other type is skipped, and a missing type reads as 0. These beans keep the default
     * isBanner of 0 unless the JSON sets it.
     */
    public static List<Object> get_video_pics(Context context, String json) {
        FDDebug.i("getjson", json);
        List<Object> hotScenicVideoList = new ArrayList<Object>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject == null) {
                FDDebug.i("dataJsonObject", "dataJsonObject null");
            } else {
                String flag = dataJsonObject.getString("flag");
                if ("1".equals(flag)) {
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        // As in get_video_and_Advertisement, each array element must be a JSON
                        // object for getJSONObject(i) to return it.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int type = jsonObject.getIntValue("type");
                        if (type == 1) {
                            TracePic tracePic = JSON.parseObject(jsonObject.getString("vo"), TracePic.class);
                            hotScenicVideoList.add(tracePic);
                        } else if (type == 0) {
                            // Type 0 entries must carry a vo object. getJSONObject returns null
                            // when vo is absent, and the chained getString then throws
                            // NullPointerException, which the JSONException handler does not
                            // catch.
                            String vo = jsonObject.getJSONObject("vo").getString("cameraVideoVo");
                            HotScenicVideo hotScenicVideo = JSON.parseObject(vo, HotScenicVideo.class);
                            hotScenicVideoList.add(hotScenicVideo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hotScenicVideoList;
    }

    /**
     * Has the same shape as get_video_pics, with two differences. A type 0 vo is the video itself
     * rather than holding it under cameraVideoVo. A type 1 vo is parsed twice, once as TracePic
     * and once as TracePic.UserPictureVoBean, and the second is attached through setUserPictureVo.
     * Callers pick this method or get_video_pics to match where the response nests the video.
     */
    public static List<Object> get_video_pics1(Context context, String json) {
        FDDebug.i("getjson", json);
        List<Object> hotScenicVideoList = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject == null) {
                FDDebug.i("dataJsonObject", "dataJsonObject null");
            } else {
                String flag = dataJsonObject.getString("flag");
                if ("1".equals(flag)) {
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int type = jsonObject.getIntValue("type");
                        if (type == 1) {
                            TracePic tracePic = JSON.parseObject(jsonObject.getString("vo"), TracePic.class);
                            // The same vo text feeds both parses, so UserPictureVoBean is filled
                            // from the top-level keys of vo, not from a nested object.
                            TracePic.UserPictureVoBean userPictureVoBean = JSON.parseObject(jsonObject.getString("vo"), TracePic.UserPictureVoBean.class);
                            tracePic.setUserPictureVo(userPictureVoBean);
                            hotScenicVideoList.add(tracePic);
                        } else if (type == 0) {
                            // Here vo is read as text and parsed directly, so a missing vo gives
                            // null text, and the parse then yields null.
                            String vo = jsonObject.getString("vo");
                            HotScenicVideo hotScenicVideo = JSON.parseObject(vo, HotScenicVideo.class);
                            hotScenicVideoList.add(hotScenicVideo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hotScenicVideoList;
    }

    private String Actpagepic = "";

    public String getActpagepic() {
        return Actpagepic;
    }

    public void setActpagepic(String actpagepic) {
        Actpagepic = actpagepic;
    }

    private String ActliveDate = "";

    public String getActliveDate() {
        return ActliveDate;
    }

    public void setActliveDate(String actliveDate) {
        ActliveDate = actliveDate;
    }

    private String ActmodifyDate = "";

    public String getActmodifyDate() {
        return ActmodifyDate;
    }

    public void setActmodifyDate(String actmodifyDate) {
        ActmodifyDate = actmodifyDate;
    }

    private String ActliveRemark = "";

    public String getActliveRemark() {
        return ActliveRemark;
    }

    public void setActliveRemark(String actliveRemark) {
        ActliveRemark = actliveRemark;
    }

    private String ActopusID = "";

    public String getActopusID() {
        return ActopusID;
    }

    public void setActopusID(String actopusID) {
        ActopusID = actopusID;
    }

    private int ActAIndex;

    public int getActAIndex() {
        return ActAIndex;
    }

    public void setActAIndex(int actAIndex) {
        ActAIndex = actAIndex;
    }

    private int ActframeState;

    public int getActframeState() {
        return ActframeState;
    }

    public void setActframeState(int actframeState) {
        ActframeState = actframeState;
    }

    private String ActtitleName = "";

    public String getActtitleName() {
        return ActtitleName;
    }

    public void setActtitleName(String acttitleName) {
        ActtitleName = acttitleName;
    }

    private String Acturlpath = "";

    public String getActurlpath() {
        return Acturlpath;
    }

    public void setActurlpath(String acturlpath) {
        Acturlpath = acturlpath;
    }

    private int ActisShare;

    public int isActisShare() {
        return ActisShare;
    }

    public void setActisShare(int actisShare) {
        ActisShare = actisShare;
    }

    private String ActstartTime = "";

    public String getActstartTime() {
        return ActstartTime;
    }

    public void setActstartTime(String actstartTime) {
        ActstartTime = actstartTime;
    }

    private String ActendTime = "";

    public String getActendTime() {
        return ActendTime;
    }

    public void setActendTime(String actendTime) {
        ActendTime = actendTime;
    }

    private String Actid = "";

    public String getActid() {
        return Actid;
    }

    public void setActid(String actid) {
        Actid = actid;
    }

    private int ActacType;

    public int getActacType() {
        return ActacType;
    }

    public void setActacType(int actacType) {
        ActacType = actacType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * CREATOR rebuilds instances through the protected Parcel constructor. newArray only allocates
     * an array of nulls of the requested size.
     */
    public static final Creator<HotScenicVideo> CREATOR = new Creator<HotScenicVideo>() {
        @Override
        public HotScenicVideo createFromParcel(Parcel in) {
            return new HotScenicVideo(in);
        }

        @Override
        public HotScenicVideo[] newArray(int size) {
            return new HotScenicVideo[size];
        }
    };

    /**
     * Static accessor that returns the same shared CREATOR instance.
     */
    public static Parcelable.Creator<HotScenicVideo> getCREATOR() {
        return CREATOR;
    }

    public String getShareNum() {
        return shareNum;
    }

    public void setShareNum(String shareNum) {
        this.shareNum = shareNum;
    }

    public String getTouristID() {
        return TouristID;
    }

    public void setTouristID(String touristID) {
        TouristID = touristID;
    }

    public int getLy() {
        return ly;
    }

    public void setLy(int ly) {
        this.ly = ly;
    }

    public int getLx() {
        return lx;
    }

    public void setLx(int lx) {
        this.lx = lx;
    }

    private int lx;
    private int ly;

    public String getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(String attentionNum) {
        this.attentionNum = attentionNum;
    }

    public String getVideoAdress() {
        return videoAdress;
    }

    public void setVideoAdress(String videoAdress) {
        this.videoAdress = videoAdress;
    }

    public long getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(long modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        this.Sex = sex;
    }

    public String getWatchNum() {
        return watchNum;
    }

    public void setWatchNum(String watchNum) {
        this.watchNum = watchNum;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        this.Photo = photo;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCreatDate() {
        return creatDate;
    }

    public void setCreatDate(String creatDate) {
        this.creatDate = creatDate;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getIsOfficial() {
        return isOfficial;
    }

    public void setIsOfficial(String isOfficial) {
        this.isOfficial = isOfficial;
    }

    public String getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getReviews() {
        return reviews;
    }

    public void setReviews(int reviews) {
        this.reviews = reviews;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getCommens() {
        return commens;
    }

    public void setCommens(int commens) {
        this.commens = commens;
    }

    public int getVote() {
        return vote;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    /**
     * Normalizes the string "0" to "" and stores the result back into Age, so after this getter
     * runs, writeToParcel also writes "". For example, "0" becomes "" while "25" is returned as
     * is. Age must be non-null here, since equals is called on it.
     */
    public String getAge() {
        if (Age.equals("0")) Age = "";
        return Age;
    }

    public void setAge(String age) {
        this.Age = age;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        this.Nickname = nickname;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHour_long() {
        return hour_long;
    }

    public void setHour_long(String hour_long) {
        this.hour_long = hour_long;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public boolean is_from_db() {
        return is_from_db;
    }

    public void setIs_from_db(boolean is_from_db) {
        this.is_from_db = is_from_db;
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

    /**
     * Parses a single-object response. With flag "1", result is parsed into a bean; otherwise
     * result is shown as a short Toast message, and Toast needs a thread with a Looper. The method
     * never returns null: it starts from a new bean and swaps in the parsed one only when parsing
     * yields non-null. So a failure returns a bean that still holds its declared defaults.
     */
    public static HotScenicVideo getBean(Context context, String json) {
        FDDebug.i("getjson", json);
        HotScenicVideo hotScenicVideo = new HotScenicVideo();
        try {
            JSONObject dataJsonObject = JSON.parseObject(json);
            if (dataJsonObject == null) {
                FDDebug.i("dataJsonObject", "dataJsonObject null");
            } else {
                String flag = dataJsonObject.getString("flag");
                // A missing flag reads as null through getString, fails this test and takes the
                // Toast branch.
                if ("1".equals(flag)) {
                    HotScenicVideo parsed = JSON.parseObject(dataJsonObject.getString("result"), HotScenicVideo.class);
                    // A null or absent result makes parseObject return null, so the default bean
                    // from above is kept.
                    if (parsed != null) {
                        hotScenicVideo = parsed;
                    }
                } else {
                    Toast.makeText(context, dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            // A JSONException, for example from a result that is not a JSON object, also leaves
            // the default bean as the return value.
            e.printStackTrace();
        }
        return hotScenicVideo;
    }

    /**
     * fastjson needs this public no-argument constructor to create beans. It leaves every field at
     * its declared default.
     */
    public HotScenicVideo() {
        super();
    }

    private String upload_id = "";

    public String getUpload_id() {
        return upload_id;
    }

    public void setUpload_id(String upload_id) {
        this.upload_id = upload_id;
    }

    public String getSceName() {
        return sceName;
    }

    public void setSceName(String sceName) {
        this.sceName = sceName;
    }

    public String getYwvideoPic() {

        return ywvideoPic;
    }

    public void setYwvideoPic(String ywvideoPic) {
        this.ywvideoPic = ywvideoPic;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public String getTopicString() {
        return topicString;
    }

    public void setTopicString(String topicString) {
        this.topicString = topicString;
    }

    public int getAcVote() {
        return acVote;
    }

    public void setAcVote(int acVote) {
        this.acVote = acVote;
    }

    public String getVideo_tag() {
        return video_tag;
    }

    public void setVideo_tag(String video_tag) {
        this.video_tag = video_tag;
    }

    public String getVideo_logo() {
        return video_logo;
    }

    public void setVideo_logo(String video_logo) {
        this.video_logo = video_logo;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A Parcel holds only positional
     * values, so adding, removing or reordering a field on one side without the other shifts every
     * later read. For example, an int would then be read where a String was written.
     */
    protected HotScenicVideo(Parcel in) {
        attentionNum = in.readString();
        videoAdress = in.readString();
        modifyDate = in.readLong();
        videoType = in.readString();
        Sex = in.readString();
        watchNum = in.readString();
        Photo = in.readString();
        cityID = in.readString();
        creatDate = in.readString();
        userID = in.readString();
        isOfficial = in.readString();
        videoPic = in.readString();
        isshow = in.readString();
        score = in.readString();
        videoPath = in.readString();
        reviews = in.readInt();
        videoName = in.readString();
        commens = in.readInt();
        lon = in.readString();
        lat = in.readString();
        id = in.readString();
        hour_long = in.readString();
        active = in.readString();
        Rank = in.readInt();
        showIndex = in.readInt();
        acisShare = in.readString();
        currentDate = in.readString();
        dr = in.readInt();
        activityVote = in.readString();
        acid = in.readString();
        acshowIndex = in.readString();
        frameState = in.readInt();
        acopusID = in.readString();
        ishot = in.readInt();
        // Booleans travel as one byte, and any non-zero byte reads as true.
        isVote = in.readByte() != 0;
        YSofficial = in.readString();
        actitleName = in.readString();
        acliveDate = in.readString();
        acpagepic = in.readString();
        sceAttentionNum = in.readInt();
        actID = in.readString();
        acliveRemark = in.readString();
        acIndex = in.readString();
        achdacEndTime = in.readString();
        userType = in.readInt();
        videoTag = in.readString();
        videoRemark = in.readString();
        acmodifyDate = in.readString();
        maplat = in.readString();
        collectNum = in.readInt();
        acstartTime = in.readString();
        fictitiousReviews = in.readInt();
        acendTime = in.readString();
        acurlpath = in.readString();
        fictitiousScore = in.readInt();
        acacType = in.readString();
        VIndex = in.readInt();
        maplon = in.readString();
        label = in.readInt();
        activityID = in.readString();
        logoState = in.readInt();
        achdacStartTime = in.readString();
        operVote = in.readString();
        videoUrl = in.readString();
        focus = in.readInt();
        CommentAge = in.readInt();
        CommentNickname = in.readString();
        acSortIndex = in.readInt();
        remark = in.readString();
        CommentSex = in.readString();
        CommentYSofficial = in.readString();
        signState = in.readInt();
        CommentPhoto = in.readString();
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        sceName = in.readString();
        shareNum = in.readString();
        ywvideoPic = in.readString();
        lx = in.readInt();
        ly = in.readInt();
        is_from_db = in.readByte() != 0;
        progress = in.readInt();
        is_show_progress = in.readByte() != 0;
        upload_id = in.readString();
        topicString = in.readString();
        video_tag = in.readString();
        video_logo = in.readString();
        TouristID = in.readString();
        vote = in.readInt();
        Age = in.readString();
        Nickname = in.readString();
        hot = in.readInt();
        acVote = in.readInt();
        // createStringArrayList mirrors writeStringList, restoring the list length and each entry,
        // including null entries.
        audioUrl = in.createStringArrayList();
        Actpagepic = in.readString();
        ActliveDate = in.readString();
        ActmodifyDate = in.readString();
        ActliveRemark = in.readString();
        ActopusID = in.readString();
        ActAIndex = in.readInt();
        ActframeState = in.readInt();
        ActtitleName = in.readString();
        Acturlpath = in.readString();
        ActisShare = in.readInt();
        ActstartTime = in.readString();
        ActendTime = in.readString();
        Actid = in.readString();
        ActacType = in.readInt();
        titleName = in.readString();
        pagepic = in.readString();
        isBanner = in.readInt();
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * modifyDate is the one long field and is carried with writeLong and readLong right after
     * videoAdress.
     */
    private long modifyDate;

    private int reviews;

    private int commens;
    /**
     * 热点视频是否是数据库里面取出来的
     */
    private boolean is_from_db;
    /**
     * 热点视频是否显示进度条
     */
    private boolean is_show_progress;
    /**
     * 视频上传进度
     */
    private int progress;
    /**
     * 用户是否已点赞 0=无点赞， 1=已点赞
     */
    private int vote;
    /**
     * videoWidth, videoHeight and hot default to 0 and change only through JSON or their setters.
     */
    private int videoWidth;
    private int videoHeight;
    private int hot;

    /**
     * Writes every field, including UI state such as is_from_db, progress and is_show_progress, so
     * those values survive a parcel round trip along with the server data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(attentionNum);
        dest.writeString(videoAdress);
        dest.writeLong(modifyDate);
        dest.writeString(videoType);
        dest.writeString(Sex);
        dest.writeString(watchNum);
        dest.writeString(Photo);
        dest.writeString(cityID);
        dest.writeString(creatDate);
        dest.writeString(userID);
        dest.writeString(isOfficial);
        dest.writeString(videoPic);
        dest.writeString(isshow);
        dest.writeString(score);
        dest.writeString(videoPath);
        dest.writeInt(reviews);
        dest.writeString(videoName);
        dest.writeInt(commens);
        dest.writeString(lon);
        dest.writeString(lat);
        dest.writeString(id);
        dest.writeString(hour_long);
        dest.writeString(active);
        dest.writeInt(Rank);
        dest.writeInt(showIndex);
        dest.writeString(acisShare);
        dest.writeString(currentDate);
        dest.writeInt(dr);
        dest.writeString(activityVote);
        dest.writeString(acid);
        dest.writeString(acshowIndex);
        dest.writeInt(frameState);
        dest.writeString(acopusID);
        dest.writeInt(ishot);
        // isVote, is_from_db and is_show_progress are each written as byte 1 or 0, matching the !=
        // 0 reads in the constructor.
        dest.writeByte((byte) (isVote ? 1 : 0));
        dest.writeString(YSofficial);
        dest.writeString(actitleName);
        dest.writeString(acliveDate);
        dest.writeString(acpagepic);
        dest.writeInt(sceAttentionNum);
        dest.writeString(actID);
        dest.writeString(acliveRemark);
        dest.writeString(acIndex);
        dest.writeString(achdacEndTime);
        dest.writeInt(userType);
        dest.writeString(videoTag);
        dest.writeString(videoRemark);
        dest.writeString(acmodifyDate);
        dest.writeString(maplat);
        dest.writeInt(collectNum);
        dest.writeString(acstartTime);
        dest.writeInt(fictitiousReviews);
        dest.writeString(acendTime);
        dest.writeString(acurlpath);
        dest.writeInt(fictitiousScore);
        dest.writeString(acacType);
        dest.writeInt(VIndex);
        dest.writeString(maplon);
        dest.writeInt(label);
        dest.writeString(activityID);
        dest.writeInt(logoState);
        dest.writeString(achdacStartTime);
        dest.writeString(operVote);
        dest.writeString(videoUrl);
        dest.writeInt(focus);
        dest.writeInt(CommentAge);
        dest.writeString(CommentNickname);
        dest.writeInt(acSortIndex);
        dest.writeString(remark);
        dest.writeString(CommentSex);
        dest.writeString(CommentYSofficial);
        dest.writeInt(signState);
        dest.writeString(CommentPhoto);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeString(sceName);
        dest.writeString(shareNum);
        dest.writeString(ywvideoPic);
        dest.writeInt(lx);
        dest.writeInt(ly);
        dest.writeByte((byte) (is_from_db ? 1 : 0));
        dest.writeInt(progress);
        dest.writeByte((byte) (is_show_progress ? 1 : 0));
        dest.writeString(upload_id);
        dest.writeString(topicString);
        dest.writeString(video_tag);
        dest.writeString(video_logo);
        dest.writeString(TouristID);
        dest.writeInt(vote);
        dest.writeString(Age);
        dest.writeString(Nickname);
        dest.writeInt(hot);
        dest.writeInt(acVote);
        // writeStringList writes the size first, and -1 for a null list, which is what
        // createStringArrayList expects on the reading side.
        dest.writeStringList(audioUrl);
        dest.writeString(Actpagepic);
        dest.writeString(ActliveDate);
        dest.writeString(ActmodifyDate);
        dest.writeString(ActliveRemark);
        dest.writeString(ActopusID);
        dest.writeInt(ActAIndex);
        dest.writeInt(ActframeState);
        dest.writeString(ActtitleName);
        dest.writeString(Acturlpath);
        dest.writeInt(ActisShare);
        dest.writeString(ActstartTime);
        dest.writeString(ActendTime);
        dest.writeString(Actid);
        dest.writeInt(ActacType);
        dest.writeString(titleName);
        dest.writeString(pagepic);
        // isBanner closes the write sequence, and the constructor ends with the matching readInt.
        dest.writeInt(isBanner);
    }


    /**
     * 将广告活动插入到热点视频中去的正确位置。
     */
    public static List<Object> inseart_ad_to_video(List<Object> Original, List<Object> targetList) {
        // Walks targetList in order and inserts each HotScenicVideo or AdActivity into Original at
        // showIndex - 1. It changes Original in place and returns that same list, and skips
        // objects of any other type. Earlier insertions shift later positions, so the order of
        // targetList matters. Example: Original has 3 items and targetList holds showIndex 2, then
        // 10. The first goes to position 1, making the size 4; the second computes 9, which is at
        // least 4, so it is appended.
        for (int i = 0; i < targetList.size(); i++) {
            Object o = targetList.get(i);
            if (o instanceof HotScenicVideo) {
                HotScenicVideo hotScenicVideo = (HotScenicVideo) o;
                // showIndex is 1-based and must be at least 1. A value of 0 or less gives a
                // negative index, which List.add rejects with IndexOutOfBoundsException.
                int insare_index = hotScenicVideo.getShowIndex() - 1;
                // An index equal to the size would also work with add(index, o). Treating it as an
                // append gives the same result and also covers indexes past the end.
                if (insare_index >= Original.size()) {
                    Original.add(o);
                } else {
                    Original.add(insare_index, o);
                }
            } else if (o instanceof AdActivity) {
                AdActivity adActivity = (AdActivity) o;
                int insare_index = adActivity.getShowIndex() - 1;
                if (insare_index >= Original.size()) {
                    Original.add(o);
                } else {
                    Original.add(insare_index, o);
                }
            }
        }
        return Original;
    }
}
