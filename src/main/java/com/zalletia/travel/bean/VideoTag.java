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
 * 视频分类标签 (livideo?cmd=queryVideoTag). JSON: {"id":"3","tagName":"风景","showType":0}.
 * showType 3 is the live tab (its title drawn in red); a tag page of showType 1 asks its videos
 * with type=0, any other with type=2. Parcelable, as each tag page receives its tag as the "video_tag" argument.
 */
public class VideoTag implements Parcelable {
    private String id;
    private String tagName;
    private int showType;

    public VideoTag() {
    }

    protected VideoTag(Parcel in) {
        this.id = in.readString();
        this.tagName = in.readString();
        this.showType = in.readInt();
    }

    /**
     * Always returns a list. It stays empty unless flag is "1" and result is an array.
     */
    public static List<VideoTag> getBeans(Context context, String value) {
        List<VideoTag> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(value);
            if (dataJsonObject != null && "1".equals(dataJsonObject.getString("flag"))) {
                JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        beans.add(JSON.parseObject(jsonArray.getString(i), VideoTag.class));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beans;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.tagName);
        dest.writeInt(this.showType);
    }

    public static final Creator<VideoTag> CREATOR = new Creator<VideoTag>() {
        @Override
        public VideoTag createFromParcel(Parcel source) {
            return new VideoTag(source);
        }

        @Override
        public VideoTag[] newArray(int size) {
            return new VideoTag[size];
        }
    };
}
