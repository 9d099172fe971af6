/*
 * Models one point of a trace and moves it between JSON and Android parcels. A point holds
 * coordinates, a time, position text and lists of attached picture and video records. getBeans
 * turns a server reply into a list of points: it checks a flag, then has fastjson map each element
 * of the result array onto the setters. writeToParcel and the Parcel constructor, reached through
 * CREATOR, must handle the same fields in the same order. The nested picture and video entities
 * follow the same pattern and travel inside the outer parcel as lists, while some of their flags
 * live only in memory and are never parcelled.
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

/**
 * Implements Parcelable so a point, with its media lists, can be written to and rebuilt from an
 * Android Parcel.
 */
public class TraceDetail implements Parcelable {
    /**
     * The no-argument constructor lets fastjson, and any other caller, create an empty point and
     * then fill it through the setters.
     */
    public TraceDetail() {
    }

    /**
     * Coordinates, time and position start as empty strings rather than null, so keys absent from
     * the JSON keep these defaults instead of leaving null text.
     */
    private String lng = "";
    private String lat = "";
    private String time = "";
    private String position = "";
    /**
     * coordinateDec starts at "0", unlike the other text fields; the flat local model starts the
     * same field empty.
     */
    private String coordinateDec = "0";
    private String subAdress = "";
    /**
     * PicNum and VideoNum are stored counts set on their own; nothing here keeps them equal to the
     * sizes of TracePic or TraceVideo.
     */
    private int PicNum;
    private int VideoNum;
    /**
     * id has no initializer, so it stays null until JSON, setId or a parcel supplies a value.
     */
    private String id;
    /**
     * Both media lists start empty, so a point with no media returns empty lists unless a setter
     * or the parser stores null in their place.
     */
    private List<TracePicEntity> TracePic = new ArrayList<>();
    private List<TraceVideoEntity> TraceVideo = new ArrayList<>();

    /**
     * Reads in exactly the order writeToParcel writes: five strings, the two counts, id and
     * subAdress, then the two lists. Changing one side without the other shifts every later read.
     */
    protected TraceDetail(Parcel in) {
        lng = in.readString();
        lat = in.readString();
        time = in.readString();
        position = in.readString();
        coordinateDec = in.readString();
        PicNum = in.readInt();
        VideoNum = in.readInt();
        id = in.readString();
        subAdress = in.readString();
        // readArrayList is given the entity's class loader so the Parcelable entries written by
        // writeList can be rebuilt through each entity's CREATOR; the raw list it returns is
        // assigned to the typed field.
        TracePic = in.readArrayList(TracePicEntity.class.getClassLoader());
        TraceVideo = in.readArrayList(TraceVideoEntity.class.getClassLoader());
    }

    /**
     * Returns an empty list unless the reply parses to an object whose flag is the text "1". For
     * {"flag":"1","result":[{"lat":"30.1"},{"lat":"30.2"}]}, the list holds two points with those
     * lat values, and their other fields keep their defaults.
     */
    public static List<TraceDetail> getBeans(Context context, String value) {
        List<TraceDetail> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(value);
            // Guards against parsing yielding no object, in which case the empty list is returned.
            if (dataJsonObject != null) {
                // Calling equals on the literal avoids a NullPointerException when flag is absent
                // and getString yields null.
                if ("1".equals(dataJsonObject.getString("flag"))) {
                    // result is read back as text and parsed again as an array; the loop condition
                    // treats a null array as having zero elements.
                    JSONArray array = JSON.parseArray(dataJsonObject.getString("result"));
                    for (int i = 0; array != null && i < array.size(); i++) {
                        // Each element is turned into text and bound to a new TraceDetail by
                        // fastjson, which matches its keys to the public setters; nested picture
                        // and video objects are built the same way.
                        TraceDetail traceDetail = JSON.parseObject(array.getString(i), TraceDetail.class);

                        beans.add(traceDetail);
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught, so a parse failure part-way returns the points added
            // before it, while other exceptions still reach the caller.
            e.printStackTrace();
        }
        return beans;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setCoordinateDec(String coordinateDec) {
        this.coordinateDec = coordinateDec;
    }

    public void setPicNum(int PicNum) {
        this.PicNum = PicNum;
    }

    public void setVideoNum(int VideoNum) {
        this.VideoNum = VideoNum;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * point, and passing null replaces the empty default.
     */
    public void setTracePic(List<TracePicEntity> TracePic) {
        this.TracePic = TracePic;
    }


    public void setTraceVideo(List<TraceVideoEntity> TraceVideo) {
        this.TraceVideo = TraceVideo;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getTime() {
        return time;
    }

    public String getPosition() {
        return position;
    }

    public String getCoordinateDec() {
        return coordinateDec;
    }

    public int getPicNum() {
        return PicNum;
    }

    public int getVideoNum() {
        return VideoNum;
    }

    public List<TracePicEntity> getTracePic() {
        return TracePic;
    }

    public List<TraceVideoEntity> getTraceVideo() {
        return TraceVideo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubAdress() {
        return subAdress;
    }

    public void setSubAdress(String subAdress) {
        this.subAdress = subAdress;
    }

    /**
     * Android rebuilds instances through this static CREATOR. createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array of the requested size.
     */
    public static final Parcelable.Creator<TraceDetail> CREATOR = new Parcelable.Creator<TraceDetail>() {
        @Override
        public TraceDetail createFromParcel(Parcel source) {
            return new TraceDetail(source);
        }

        @Override
        public TraceDetail[] newArray(int size) {
            return new TraceDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means that no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor: lng, lat, time, position,
        // coordinateDec, PicNum, VideoNum, id, subAdress, then the picture and video lists.
        dest.writeString(lng);
        dest.writeString(lat);
        dest.writeString(time);
        dest.writeString(position);
        dest.writeString(coordinateDec);
        dest.writeInt(PicNum);
        dest.writeInt(VideoNum);
        dest.writeString(id);
        dest.writeString(subAdress);
        // writeList records each Parcelable entity along with its class name and calls that
        // entity's writeToParcel, so the entity layouts below are nested inside this one.
        dest.writeList(TracePic);
        dest.writeList(TraceVideo);
    }

    /**
     * Picture record attached to a point, holding fields mapped from JSON plus in-memory state
     * such as uploadId, progress and four boolean flags. Of that state only uploadId and progress
     * are parcelled, so the boolean flags come back as false after a parcel round trip.
     */
    public static class TracePicEntity implements Parcelable {
        private String cloAdress = "";
        private String cloRemark = "";
        private String cloTime = "";
        private String filePath = "";
        private String fileShrinkPath = "";
        private String snum = "";
        private String lng = "";
        private String lat = "";
        private String id = "";
        private String point_id = "";
        private String cloFlag = "";
        /**
         * is_show is text that starts as "yes", not a boolean; JSON or setIs_show can replace it
         * with any string.
         */
        private String is_show = "yes";
        private String point_time = "";
        private String subID = "";
        private boolean is_upload = false;
        private boolean is_Focusable = false;
        private String uploadId = "";
        /**
         * progress has no initializer, so it starts at 0; this class puts no bound on its range.
         */
        private int progress;
        private boolean is_from_local_db = false;
        private boolean is_word = false;

        public TracePicEntity() {
        }

        public boolean is_word() {
            return is_word;
        }

        public void setIs_word(boolean is_word) {
            this.is_word = is_word;
        }

        public String getUploadId() {
            return uploadId;
        }

        public void setUploadId(String uploadId) {
            this.uploadId = uploadId;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setCloAdress(String cloAdress) {
            this.cloAdress = cloAdress;
        }

        public void setCloRemark(String cloRemark) {
            this.cloRemark = cloRemark;
        }

        public void setCloTime(String cloTime) {
            this.cloTime = cloTime;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setFileShrinkPath(String fileShrinkPath) {
            this.fileShrinkPath = fileShrinkPath;
        }

        public void setSnum(String snum) {
            this.snum = snum;
        }

        public String getCloAdress() {
            return cloAdress;
        }

        public String getCloRemark() {
            return cloRemark;
        }

        public String getCloTime() {
            return cloTime;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFileShrinkPath() {
            return fileShrinkPath;
        }

        public String getSnum() {
            return snum;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPoint_id() {
            return point_id;
        }

        public void setPoint_id(String point_id) {
            this.point_id = point_id;
        }

        public String getCloFlag() {
            return cloFlag;
        }

        public void setCloFlag(String cloFlag) {
            this.cloFlag = cloFlag;
        }

        public String getPoint_time() {
            return point_time;
        }

        public void setPoint_time(String point_time) {
            this.point_time = point_time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cloAdress);
            dest.writeString(cloRemark);
            dest.writeString(cloTime);
            dest.writeString(filePath);
            dest.writeString(fileShrinkPath);
            dest.writeString(snum);
            dest.writeString(lng);
            dest.writeString(lat);
            dest.writeString(id);
            dest.writeString(point_id);
            dest.writeString(cloFlag);
            dest.writeString(is_show);
            dest.writeString(point_time);
            dest.writeString(subID);
            dest.writeString(uploadId);
            dest.writeInt(progress);
        }

        /**
         * Mirrors writeToParcel read for read. Field initializers run first, so the unparcelled
         * flags stay false, and a string read back as null overwrites its empty default.
         */
        protected TracePicEntity(Parcel in) {
            cloAdress = in.readString();
            cloRemark = in.readString();
            cloTime = in.readString();
            filePath = in.readString();
            fileShrinkPath = in.readString();
            snum = in.readString();
            lng = in.readString();
            lat = in.readString();
            id = in.readString();
            point_id = in.readString();
            cloFlag = in.readString();
            is_show = in.readString();
            point_time = in.readString();
            subID = in.readString();
            uploadId = in.readString();
            progress = in.readInt();
        }

        /**
         * Used both by Android directly and by the outer point when readArrayList rebuilds its
         * picture list.
         */
        public static final Parcelable.Creator<TracePicEntity> CREATOR = new Parcelable.Creator<TracePicEntity>() {
            @Override
            public TracePicEntity createFromParcel(Parcel source) {
                return new TracePicEntity(source);
            }

            @Override
            public TracePicEntity[] newArray(int size) {
                return new TracePicEntity[size];
            }
        };

        public String getSubID() {
            return subID;
        }

        public void setSubID(String subID) {
            this.subID = subID;
        }

        public boolean is_upload() {
            return is_upload;
        }

        public void setIs_upload(boolean is_upload) {
            this.is_upload = is_upload;
        }


        public boolean Is_SetFocusable() {
            return is_Focusable;
        }

        public void setIs_Focusable(boolean is_FocusablAe) {
            is_Focusable = is_FocusablAe;
        }

        public boolean is_from_local_db() {
            return is_from_local_db;
        }

        public void setIs_from_local_db(boolean is_from_local_db) {
            this.is_from_local_db = is_from_local_db;
        }
    }

    /**
     * Video record with the same fields and parcel layout as the picture record, but without the
     * focus flag.
     */
    public static class TraceVideoEntity implements Parcelable {
        private String cloAdress = "";
        private String cloRemark = "";
        private String cloTime = "";
        private String filePath = "";
        private String fileShrinkPath = "";
        private String snum = "";
        private String lng = "";
        private String lat = "";
        private String id = "";
        private String point_id = "";
        /**
         * cloFlag is the only text field here without an initializer, so it stays null until JSON,
         * a setter or a parcel supplies a value.
         */
        private String cloFlag;
        private String is_show = "yes";
        private String point_time = "";
        private String subID = "";
        private boolean is_upload = false;
        private String uploadId = "";
        private int progress;
        private boolean is_from_local_db = false;
        private boolean is_word = false;

        public TraceVideoEntity() {
        }

        public boolean is_word() {
            return is_word;
        }

        public void setIs_word(boolean is_word) {
            this.is_word = is_word;
        }

        public String getIs_show() {
            return is_show;
        }

        public void setIs_show(String is_show) {
            this.is_show = is_show;
        }

        public void setCloAdress(String cloAdress) {
            this.cloAdress = cloAdress;
        }

        public void setCloRemark(String cloRemark) {
            this.cloRemark = cloRemark;
        }

        public void setCloTime(String cloTime) {
            this.cloTime = cloTime;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setFileShrinkPath(String fileShrinkPath) {
            this.fileShrinkPath = fileShrinkPath;
        }

        public void setSnum(String snum) {
            this.snum = snum;
        }

        public String getCloAdress() {
            return cloAdress;
        }

        public String getCloRemark() {
            return cloRemark;
        }

        public String getCloTime() {
            return cloTime;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFileShrinkPath() {
            return fileShrinkPath;
        }

        public String getSnum() {
            return snum;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPoint_id() {
            return point_id;
        }

        public void setPoint_id(String point_id) {
            this.point_id = point_id;
        }

        public String getCloFlag() {
            return cloFlag;
        }

        public void setCloFlag(String cloFlag) {
            this.cloFlag = cloFlag;
        }

        public String getPoint_time() {
            return point_time;
        }

        public void setPoint_time(String point_time) {
            this.point_time = point_time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Uses the same sixteen-value layout as the picture record; writeString accepts a null
            // cloFlag, and the reader gets null back.
            dest.writeString(cloAdress);
            dest.writeString(cloRemark);
            dest.writeString(cloTime);
            dest.writeString(filePath);
            dest.writeString(fileShrinkPath);
            dest.writeString(snum);
            dest.writeString(lng);
            dest.writeString(lat);
            dest.writeString(id);
            dest.writeString(point_id);
            dest.writeString(cloFlag);
            dest.writeString(is_show);
            dest.writeString(point_time);
            dest.writeString(subID);
            dest.writeString(uploadId);
            dest.writeInt(progress);
        }

        /**
         * Reads in writeToParcel order; is_upload, is_from_local_db and is_word keep their false
         * initializers because they are never parcelled.
         */
        protected TraceVideoEntity(Parcel in) {
            cloAdress = in.readString();
            cloRemark = in.readString();
            cloTime = in.readString();
            filePath = in.readString();
            fileShrinkPath = in.readString();
            snum = in.readString();
            lng = in.readString();
            lat = in.readString();
            id = in.readString();
            point_id = in.readString();
            cloFlag = in.readString();
            is_show = in.readString();
            point_time = in.readString();
            subID = in.readString();
            uploadId = in.readString();
            progress = in.readInt();
        }

        /**
         * Creator resolves to Parcelable.Creator because this class implements Parcelable. The
         * outer point's readArrayList rebuilds its video list through it.
         */
        public static final Creator<TraceVideoEntity> CREATOR = new Creator<TraceVideoEntity>() {
            @Override
            public TraceVideoEntity createFromParcel(Parcel source) {
                return new TraceVideoEntity(source);
            }

            @Override
            public TraceVideoEntity[] newArray(int size) {
                return new TraceVideoEntity[size];
            }
        };

        public String getSubID() {
            return subID;
        }

        public void setSubID(String subID) {
            this.subID = subID;
        }

        public boolean is_upload() {
            return is_upload;
        }

        public void setIs_upload(boolean is_upload) {
            this.is_upload = is_upload;
        }

        public String getUploadId() {
            return uploadId;
        }

        public void setUploadId(String uploadId) {
            this.uploadId = uploadId;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public boolean is_from_local_db() {
            return is_from_local_db;
        }

        public void setIs_from_local_db(boolean is_from_local_db) {
            this.is_from_local_db = is_from_local_db;
        }
    }
}
