/*
 * Describes one track picture or video entry that is built from a JSON response and passed between
 * Android components as a Parcelable. TracePic holds the entry's own fields, a nested
 * UserPictureVoBean with its own fields, and a list of PicListBean image records. Each of the
 * three classes writes its fields to a Parcel and reads them back in one fixed order. The static
 * getBeans and getBean methods check a flag in the response and map its result onto TracePic with
 * fastjson. When that fails they return an empty list or a blank instance instead of null.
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
 * 轨迹的图片视频公用对象
 *
 */
public class TracePic implements Parcelable {

    /**
     * These three fields open the Parcel layout. The two booleans are each stored as one byte, 1
     * for true and 0 for false, and read back as byte != 0.
     */
    private boolean is_from_db = false;
    private int progress;
    private boolean is_show_progress = false;

    /**
     * lng and lat have no initialiser. On a fresh instance they are null, while most other String
     * fields start as the empty string, so callers must not assume a non-null value here.
     */
    private String lng;

    private String lat;

    private String upload_id = "";
    private String modifyDate = "";
    private int index;

    private String adress = "";

    private int type;

    private String title = "";

    private String creatDate = "";

    private String userID = "";

    private int isshow;

    /**
     * Starts as an empty nested bean, so getUserPictureVo on a new instance returns an object.
     * setUserPictureVo(null), or unparceling a Parcel that stored null, can still leave it null.
     */
    private UserPictureVoBean UserPictureVo = new UserPictureVoBean();


    private int frameState;
    private String cameraVideoVo = "";
    private String id = "";
    /**
     * Kept apart from UserPictureVo.picList. The two lists are parceled independently, and nothing
     * here copies one into the other.
     */
    private List<PicListBean> picList = new ArrayList<>();

    private int focus;

    public boolean isVote() {
        return isVote;
    }

    public void setIsVote(boolean vote) {
        isVote = vote;
    }

    /**
     * Declared after its accessors, but only writeToParcel fixes its Parcel position. It is
     * written as a byte near the end, just before focus.
     */
    private boolean isVote = false;

    public String getTouristID() {
        return TouristID;
    }

    public void setTouristID(String touristID) {
        TouristID = touristID;
    }

    private String TouristID = "";

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    private String Photo = "";

    public String getYSofficial() {
        return YSofficial;
    }

    public void setYSofficial(String YSofficial) {
        this.YSofficial = YSofficial;
    }

    public String YSofficial = "";

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    /**
     * These public fields are also reached through getters and setters, and both routes touch the
     * same field. They are parceled as Sex, Age, Nickname, right after picList.
     */
    public String Sex = "";
    public String Age = "";
    public String Nickname = "";

    public String getUpload_id() {
        return upload_id;
    }

    public void setUpload_id(String upload_id) {
        this.upload_id = upload_id;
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

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getIsshow() {
        return isshow;
    }

    public void setIsshow(int isshow) {
        this.isshow = isshow;
    }

    public UserPictureVoBean getUserPictureVo() {
        return UserPictureVo;
    }

    public void setUserPictureVo(UserPictureVoBean UserPictureVo) {
        this.UserPictureVo = UserPictureVo;
    }

    public int getFrameState() {
        return frameState;
    }

    public void setFrameState(int frameState) {
        this.frameState = frameState;
    }

    public String getCameraVideoVo() {
        return cameraVideoVo;
    }

    public void setCameraVideoVo(String cameraVideoVo) {
        this.cameraVideoVo = cameraVideoVo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the live list, not a copy. A caller that adds to it changes this object and what the
     * next writeToParcel writes.
     */
    public List<PicListBean> getPicList() {
        return picList;
    }

    public void setPicList(List<PicListBean> picList) {
        this.picList = picList;
    }


    /**
     * Leaves every field at its declared default. getBean relies on this to build the blank
     * instance it returns when parsing yields nothing.
     */
    public TracePic() {

    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }


    /**
     * Nested record written inside TracePic with writeParcelable and rebuilt by its own CREATOR.
     * lon, lat and sceName are declared first but written last, so only writeToParcel and the
     * Parcel constructor define the layout.
     */
    public static class UserPictureVoBean implements Parcelable {


        private String lon = "";
        private String lat = "";
        private String sceName = "";

        private int showIndex;
        private String modifyDate = "";
        private String adress = "";
        private String cityID = "";
        private String creatDate = "";
        private String title = "";
        private String userID = "";
        private int dr;
        private int isshow;
        private int score;

        private int frameState;
        private int reviews;
        private List<PicListBean> picList = new ArrayList<PicListBean>();
        private int commens;
        private String id = "";
        private int vote;
        private int sharNum;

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

        public String getSceName() {
            return sceName;
        }

        public void setSceName(String sceName) {
            this.sceName = sceName;
        }

        public int getSharNum() {
            return sharNum;
        }

        public void setSharNum(int sharNum) {
            this.sharNum = sharNum;
        }

        public int getShowIndex() {
            return showIndex;
        }

        public void setShowIndex(int showIndex) {
            this.showIndex = showIndex;
        }

        public String getModifyDate() {
            return modifyDate;
        }

        public void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
        }

        public String getAdress() {
            return adress;
        }

        public void setAdress(String adress) {
            this.adress = adress;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public int getIsshow() {
            return isshow;
        }

        public void setIsshow(int isshow) {
            this.isshow = isshow;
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

        public List<PicListBean> getPicList() {
            return picList;
        }

        public void setPicList(List<PicListBean> picList) {
            this.picList = picList;
        }

        public int getCommens() {
            return commens;
        }

        public void setCommens(int commens) {
            this.commens = commens;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getVote() {
            return vote;
        }

        public void setVote(int vote) {
            this.vote = vote;
        }

        public UserPictureVoBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match UserPictureVoBean(Parcel) exactly: showIndex, six strings,
            // five ints, picList, commens, id, vote, sharNum, then sceName, lon, lat. Inserting or
            // moving one write shifts every later read, so each field after it picks up a
            // neighbour's value.
            dest.writeInt(this.showIndex);
            dest.writeString(this.modifyDate);
            dest.writeString(this.adress);
            dest.writeString(this.cityID);
            dest.writeString(this.creatDate);
            dest.writeString(this.title);
            dest.writeString(this.userID);
            dest.writeInt(this.dr);
            dest.writeInt(this.isshow);
            dest.writeInt(this.score);
            dest.writeInt(this.frameState);
            dest.writeInt(this.reviews);
            // writeList stores each PicListBean together with its class name. That is why the
            // reader passes PicListBean's class loader to readArrayList.
            dest.writeList(this.picList);
            dest.writeInt(this.commens);
            dest.writeString(this.id);
            dest.writeInt(this.vote);
            dest.writeInt(this.sharNum);
            dest.writeString(this.sceName);
            dest.writeString(this.lon);
            dest.writeString(this.lat);
        }

        /**
         * Reads fields in exactly the order writeToParcel wrote them, and is invoked by
         * CREATOR.createFromParcel. A String written as null comes back null, so the empty-string
         * defaults do not hold after unparceling.
         */
        protected UserPictureVoBean(Parcel in) {
            this.showIndex = in.readInt();
            this.modifyDate = in.readString();
            this.adress = in.readString();
            this.cityID = in.readString();
            this.creatDate = in.readString();
            this.title = in.readString();
            this.userID = in.readString();
            this.dr = in.readInt();
            this.isshow = in.readInt();
            this.score = in.readInt();
            this.frameState = in.readInt();
            this.reviews = in.readInt();
            // readArrayList returns the elements that writeList stored. The class loader lets the
            // Parcel resolve PicListBean from the stored class name.
            this.picList = in.readArrayList(PicListBean.class.getClassLoader());
            this.commens = in.readInt();
            this.id = in.readString();
            this.vote = in.readInt();
            this.sharNum = in.readInt();
            this.sceName = in.readString();
            this.lon = in.readString();
            this.lat = in.readString();

        }

        /**
         * Android looks up this static field named CREATOR to rebuild instances from a Parcel, and
         * calls newArray when it needs a typed array.
         */
        public static final Creator<UserPictureVoBean> CREATOR = new Creator<UserPictureVoBean>() {
            @Override
            public UserPictureVoBean createFromParcel(Parcel source) {
                return new UserPictureVoBean(source);
            }

            @Override
            public UserPictureVoBean[] newArray(int size) {
                return new UserPictureVoBean[size];
            }
        };
    }

    /**
     * One image record whose width, height, URL, id and shrotPicURL are all strings starting
     * empty. It is parceled as five strings in declaration order.
     */
    public static class PicListBean implements Parcelable {

        private String picWidth = "";
        private String picURL = "";
        private String picHeight = "";
        private String id = "";
        private String shrotPicURL = "";

        public String getPicWidth() {
            return picWidth;
        }

        public void setPicWidth(String picWidth) {
            this.picWidth = picWidth;
        }

        public String getPicURL() {
            return picURL;
        }

        public void setPicURL(String picURL) {
            this.picURL = picURL;
        }

        public String getPicHeight() {
            return picHeight;
        }

        public void setPicHeight(String picHeight) {
            this.picHeight = picHeight;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShrotPicURL() {
            return shrotPicURL;
        }

        public void setShrotPicURL(String shrotPicURL) {
            this.shrotPicURL = shrotPicURL;
        }

        public PicListBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.picWidth);
            dest.writeString(this.picURL);
            dest.writeString(this.picHeight);
            dest.writeString(this.id);
            dest.writeString(this.shrotPicURL);
        }

        /**
         * Reads the five strings in the same order writeToParcel wrote them; swapping two writes
         * would silently swap those values.
         */
        protected PicListBean(Parcel in) {
            this.picWidth = in.readString();
            this.picURL = in.readString();
            this.picHeight = in.readString();
            this.id = in.readString();
            this.shrotPicURL = in.readString();
        }

        public static final Creator<PicListBean> CREATOR = new Creator<PicListBean>() {
            @Override
            public PicListBean createFromParcel(Parcel source) {
                return new PicListBean(source);
            }

            @Override
            public PicListBean[] newArray(int size) {
                return new PicListBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        // 0 tells Android that no field holds a file descriptor, the only special content this
        // bitmask reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes are the TracePic Parcel layout and must stay in step with TracePic(Parcel).
        // For example, moving focus before isVote would make each of those two reads pick up the
        // other field's value.
        dest.writeByte(this.is_from_db ? (byte) 1 : (byte) 0);
        dest.writeInt(this.progress);
        dest.writeByte(this.is_show_progress ? (byte) 1 : (byte) 0);
        dest.writeString(this.lng);
        dest.writeString(this.lat);
        dest.writeString(this.upload_id);
        dest.writeString(this.modifyDate);
        dest.writeInt(this.index);
        dest.writeString(this.adress);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.creatDate);
        dest.writeString(this.userID);
        dest.writeInt(this.isshow);
        // writeParcelable records the nested bean's class name before its fields. A null
        // UserPictureVo is stored as null and read back as null.
        dest.writeParcelable(this.UserPictureVo, flags);
        dest.writeInt(this.frameState);
        dest.writeString(this.cameraVideoVo);
        dest.writeString(this.id);
        // A null picList is written as a null list and read back null; an empty list comes back
        // empty.
        dest.writeList(this.picList);
        dest.writeString(this.Sex);
        dest.writeString(this.Age);
        dest.writeString(this.Nickname);
        dest.writeString(this.YSofficial);
        dest.writeString(this.Photo);
        dest.writeString(this.TouristID);
        dest.writeByte(this.isVote ? (byte) 1 : (byte) 0);
        dest.writeInt(this.focus);
    }

    /**
     * Reads in writeToParcel's order. Any String that was null when written comes back null here.
     */
    protected TracePic(Parcel in) {
        this.is_from_db = in.readByte() != 0;
        this.progress = in.readInt();
        this.is_show_progress = in.readByte() != 0;
        this.lng = in.readString();
        this.lat = in.readString();
        this.upload_id = in.readString();
        this.modifyDate = in.readString();
        this.index = in.readInt();
        this.adress = in.readString();
        this.type = in.readInt();
        this.title = in.readString();
        this.creatDate = in.readString();
        this.userID = in.readString();
        this.isshow = in.readInt();
        // readParcelable needs UserPictureVoBean's class loader to find that class's CREATOR from
        // the stored name.
        this.UserPictureVo = in.readParcelable(UserPictureVoBean.class.getClassLoader());
        this.frameState = in.readInt();
        this.cameraVideoVo = in.readString();
        this.id = in.readString();
        this.picList = in.readArrayList(PicListBean.class.getClassLoader());
        this.Sex = in.readString();
        this.Age = in.readString();
        this.Nickname = in.readString();
        this.YSofficial = in.readString();
        this.Photo = in.readString();
        this.TouristID = in.readString();
        this.isVote = in.readByte() != 0;
        this.focus = in.readInt();
    }

    public static final Parcelable.Creator<TracePic> CREATOR = new Parcelable.Creator<TracePic>() {
        @Override
        public TracePic createFromParcel(Parcel source) {
            return new TracePic(source);
        }

        @Override
        public TracePic[] newArray(int size) {
            return new TracePic[size];
        }
    };

    /**
     * 返回 List<bean>
     *
     * @param context
     * @param resultsString
     * @return
     */
    public static List<TracePic> getBeans(Context context, String resultsString) {
        FDDebug.i("getjson", resultsString);
        JSONObject dataJsonObject;
        // The list is created before parsing, so every return path hands back this list, empty or
        // partly filled, never null.
        List<TracePic> beans = new ArrayList<>();
        try {
            dataJsonObject = JSON.parseObject(resultsString);
            // When parsing yields no object, only a log line is written and the empty list is
            // returned.
            if (dataJsonObject == null) {
                FDDebug.i("dataJsonObject", "dataJsonObject null");
            } else if ("1".equals(dataJsonObject.getString("flag"))) {
                String result = dataJsonObject.getString("result");
                // The result value is taken as text and parsed again as an array. A missing result
                // gives null, which the loop condition treats as zero elements.
                JSONArray jsonArray = JSON.parseArray(result);
                for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                    // Each element is turned back into text and mapped onto TracePic. A JSON null
                    // element maps to null and is added as a null entry. If one element throws
                    // JSONException, the loop stops and the beans parsed before it are still
                    // returned.
                    TracePic bean = JSON.parseObject(jsonArray.getString(i), TracePic.class);
                    beans.add(bean);
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught; the method then returns whatever was collected.
            e.printStackTrace();
        }
        return beans;

    }

    /**
     * 返回 bean
     *
     * @param context
     * @param resultsString
     * @return
     */
    public static TracePic getBean(Context context, String resultsString) {
        // Starts from a blank instance, so a null parse, a flag other than "1", a missing result
        // or a JSONException all return this blank bean rather than null.
        TracePic bean = new TracePic();
        FDDebug.i("getjson", resultsString);
        JSONObject dataJsonObject;
        try {
            dataJsonObject = JSON.parseObject(resultsString);
            if (dataJsonObject == null) {
                FDDebug.i("dataJsonObject", "dataJsonObject null");
            } else if ("1".equals(dataJsonObject.getString("flag"))) {
                String result = dataJsonObject.getString("result");
                // A missing "result" makes parseObject return null, which keeps the blank
                // default.
                TracePic parsed = JSON.parseObject(result, TracePic.class);
                if (parsed != null) {
                    bean = parsed;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

}
