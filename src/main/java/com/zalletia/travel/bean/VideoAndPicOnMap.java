/*
 * Describes a point on a map with media attached: string coordinates with fixed default values,
 * picture and video counts, a time string, and lists of picture and video URL pairs held in two
 * nested Parcelable classes. getBeans builds a list from a server response that carries a "flag"
 * of "1" and a "result" array. Parcelling writes the scalar fields and then both lists with
 * writeList. The Parcel constructor reads them back in the same order, using the nested classes'
 * loader so the list elements can be recreated through their CREATOR fields.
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

public class VideoAndPicOnMap implements Parcelable {
    /**
     * These defaults remain only when lng or lat is never set. There is no emptiness check, so a
     * "" from the server replaces them.
     */
    private String lng = "104.094069";
    private String lat = "30.556813";
    /**
     * picNum and vidNum are counts set on their own; nothing here keeps them equal to the list
     * sizes.
     */
    private int picNum;
    private int vidNum;
    private String time = "";
    /**
     * Both lists start empty, so a bean whose JSON lacks PicUrls or VideoUrls returns an empty
     * list; a setter call with null still replaces it.
     */
    private List<PicUrlsEntity> PicUrls = new ArrayList<>();
    private List<VideoUrlsEntity> VideoUrls = new ArrayList<>();

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Follows the same flag/result pattern as UserInfo.getBeans but returns an ArrayList. Any
     * other flag, missing result or JSONException leaves the list empty or partly filled, never
     * null.
     */
    public static ArrayList<VideoAndPicOnMap> getBeans(Context ctx, String response) {
        ArrayList<VideoAndPicOnMap> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(response);
            if (dataJsonObject != null && "1".equals(dataJsonObject.getString("flag"))) {
                JSONArray array = JSON.parseArray(dataJsonObject.getString("result"));
                if (array != null) {
                    VideoAndPicOnMap trace;
                    for (int i = 0; i < array.size(); i++) {
                        // Each element is turned back into text and bound to a fresh bean, so keys
                        // absent from the element keep the field defaults.
                        trace = JSON.parseObject(array.getString(i), VideoAndPicOnMap.class);
                        beans.add(trace);
                    }
                }
            }
        } catch (JSONException e) {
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

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public void setVidNum(int vidNum) {
        this.vidNum = vidNum;
    }

    public void setPicUrls(List<PicUrlsEntity> PicUrls) {
        this.PicUrls = PicUrls;
    }

    public void setVideoUrls(List<VideoUrlsEntity> VideoUrls) {
        this.VideoUrls = VideoUrls;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public int getPicNum() {
        return picNum;
    }

    public int getVidNum() {
        return vidNum;
    }

    public List<PicUrlsEntity> getPicUrls() {
        return PicUrls;
    }

    public List<VideoUrlsEntity> getVideoUrls() {
        return VideoUrls;
    }

    public static class PicUrlsEntity implements Parcelable {
        /**
         * Both URL strings have no default and stay null until set.
         */
        private String PicshrioUrl;
        private String PicUrl;

        public void setPicshrioUrl(String PicshrioUrl) {
            this.PicshrioUrl = PicshrioUrl;
        }

        public void setPicUrl(String PicUrl) {
            this.PicUrl = PicUrl;
        }

        public String getPicshrioUrl() {
            return PicshrioUrl;
        }

        public String getPicUrl() {
            return PicUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must match the two reads in PicUrlsEntity(Parcel), in the same order.
            dest.writeString(this.PicshrioUrl);
            dest.writeString(this.PicUrl);
        }

        public PicUrlsEntity() {
        }

        protected PicUrlsEntity(Parcel in) {
            this.PicshrioUrl = in.readString();
            this.PicUrl = in.readString();
        }

        /**
         * readArrayList in the outer class resolves the stored class name and uses this CREATOR to
         * rebuild each picture entry.
         */
        public static final Creator<PicUrlsEntity> CREATOR = new Creator<PicUrlsEntity>() {
            @Override
            public PicUrlsEntity createFromParcel(Parcel source) {
                return new PicUrlsEntity(source);
            }

            @Override
            public PicUrlsEntity[] newArray(int size) {
                return new PicUrlsEntity[size];
            }
        };
    }

    public static class VideoUrlsEntity implements Parcelable {
        private String VideoShortUrl;
        /**
         * Like the picture entry, both strings default to null.
         */
        private String VideoUrl;

        public void setVideoShortUrl(String VideoShortUrl) {
            this.VideoShortUrl = VideoShortUrl;
        }

        public void setVideoUrl(String VideoUrl) {
            this.VideoUrl = VideoUrl;
        }

        public String getVideoShortUrl() {
            return VideoShortUrl;
        }

        public String getVideoUrl() {
            return VideoUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must match the reads in VideoUrlsEntity(Parcel), short URL first.
            dest.writeString(this.VideoShortUrl);
            dest.writeString(this.VideoUrl);
        }

        public VideoUrlsEntity() {
        }

        protected VideoUrlsEntity(Parcel in) {
            this.VideoShortUrl = in.readString();
            this.VideoUrl = in.readString();
        }

        /**
         * Used when the outer class's video list is read back from a Parcel.
         */
        public static final Creator<VideoUrlsEntity> CREATOR = new Creator<VideoUrlsEntity>() {
            @Override
            public VideoUrlsEntity createFromParcel(Parcel source) {
                return new VideoUrlsEntity(source);
            }

            @Override
            public VideoUrlsEntity[] newArray(int size) {
                return new VideoUrlsEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order must mirror the Parcel constructor: lng, lat, picNum, vidNum, time, PicUrls,
     * VideoUrls. writeList stores each element as a Parcelable together with its class name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.lng);
        dest.writeString(this.lat);
        dest.writeInt(this.picNum);
        dest.writeInt(this.vidNum);
        dest.writeString(this.time);
        // writeList also records a null list, and readArrayList then returns null rather than an
        // empty list.
        dest.writeList(this.PicUrls);
        dest.writeList(this.VideoUrls);
    }

    public VideoAndPicOnMap() {
    }

    protected VideoAndPicOnMap(Parcel in) {
        this.lng = in.readString();
        this.lat = in.readString();
        this.picNum = in.readInt();
        this.vidNum = in.readInt();
        this.time = in.readString();
        // readArrayList returns a raw ArrayList, assigned here unchecked. The loader is used to
        // find each stored element class and its CREATOR, and one entity class's loader covers
        // both nested classes since they share the outer class's loader.
        this.PicUrls = in.readArrayList(PicUrlsEntity.class.getClassLoader());
        this.VideoUrls = in.readArrayList(VideoUrlsEntity.class.getClassLoader());
    }

    /**
     * Android finds this public static final CREATOR field to rebuild VideoAndPicOnMap instances,
     * including when they sit inside other Parcels.
     */
    public static final Parcelable.Creator<VideoAndPicOnMap> CREATOR = new Parcelable.Creator<VideoAndPicOnMap>() {
        @Override
        public VideoAndPicOnMap createFromParcel(Parcel source) {
            return new VideoAndPicOnMap(source);
        }

        @Override
        public VideoAndPicOnMap[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new VideoAndPicOnMap[size];
        }
    };
}
