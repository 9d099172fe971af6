/*
 * Holds one live-stream entry, a flat set of string and int fields plus a list of nested
 * DeviceBean entries, and moves it two ways. The static getBeans turns a server reply whose flag
 * is "1" into a list of beans by letting fastjson map each element of its result array onto the
 * setters. writeToParcel and the Parcel constructor carry a bean between Android components. The
 * parcel path writes and reads fields in one fixed order, so those two methods, and DeviceBean's
 * matching pair, must always be changed together.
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
 * 直播列表
 */

public class LiveMoblieBean implements Parcelable {

    private String QText;
    private String scenicName;
    private String pubTime;
    private String appointNum;
    private String lon;
    private String onlineNum;
    private String type;
    private String QTitle;
    private String cover;
    private String totalWatch;
    private String WText;
    private String share;
    private String startTime;
    private String id;
    private String tag;
    private String mainID;
    private String lat;
    private String QPicture;
    private String WPicture;
    private int count;
    private int index;
    private String createTime;
    private String Adevice;
    private String name;
    private int online;
    private String endTime;
    private String invite;
    private String vstate;
    private String desc;
    private String BakPath;
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getBakPath() {
        return BakPath;
    }

    public void setBakPath(String bakPath) {
        BakPath = bakPath;
    }

    public String get(String key) {
        return "";
    };

    /**
     * Nested device entries; fastjson fills it from the JSON array through setDevice, and the
     * Parcel constructor always assigns a fresh list, so after unparcelling it is non-null even
     * when the sender's list was null.
     */
    private List<DeviceBean> device;

    public String getQText() {
        return QText;
    }

    public void setQText(String QText) {
        this.QText = QText;
    }

    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
    }

    public String getPubTime() {
        return pubTime;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public String getAppointNum() {
        return appointNum;
    }

    public void setAppointNum(String appointNum) {
        this.appointNum = appointNum;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(String onlineNum) {
        this.onlineNum = onlineNum;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQTitle() {
        return QTitle;
    }

    public void setQTitle(String QTitle) {
        this.QTitle = QTitle;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTotalWatch() {
        return totalWatch;
    }

    public void setTotalWatch(String totalWatch) {
        this.totalWatch = totalWatch;
    }

    public String getWText() {
        return WText;
    }

    public void setWText(String WText) {
        this.WText = WText;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getMainID() {
        return mainID;
    }

    public void setMainID(String mainID) {
        this.mainID = mainID;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getQPicture() {
        return QPicture;
    }

    public void setQPicture(String QPicture) {
        this.QPicture = QPicture;
    }

    public String getWPicture() {
        return WPicture;
    }

    public void setWPicture(String WPicture) {
        this.WPicture = WPicture;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAdevice() {
        return Adevice;
    }

    public void setAdevice(String Adevice) {
        this.Adevice = Adevice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getInvite() {
        return invite;
    }

    public void setInvite(String invite) {
        this.invite = invite;
    }

    public String getVstate() {
        return vstate;
    }

    public void setVstate(String vstate) {
        this.vstate = vstate;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<DeviceBean> getDevice() {
        return device;
    }

    public void setDevice(List<DeviceBean> device) {
        this.device = device;
    }

    /**
     * Per-device entry nested inside a live bean, with its own Parcelable pair so the outer bean
     * can write the whole list with writeList.
     */
    public static class DeviceBean implements Parcelable {
        private String channelID;
        private String device;
        private String PullHls;

        public String getPullHls() {
            return PullHls;
        }

        public void setPullHls(String pullHls) {
            PullHls = pullHls;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getChannelID() {
            return channelID;
        }

        public void setChannelID(String channelID) {
            this.channelID = channelID;
        }

        /**
         * Zero means the parcel carries no file descriptors; all three fields are plain strings.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here is device, channelID, PullHls, which differs from declaration
            // order; the Parcel constructor reads in this same order, and changing either side
            // alone would silently shift values between fields, because parcel strings carry no
            // names.
            dest.writeString(this.device);
            dest.writeString(this.channelID);
            dest.writeString(this.PullHls);
        }

        public DeviceBean() {
        }

        /**
         * Reads back the three strings in the order writeToParcel wrote them; called by the
         * CREATOR below.
         */
        protected DeviceBean(Parcel in) {
            this.device = in.readString();
            this.channelID = in.readString();
            this.PullHls = in.readString();
        }

        /**
         * Factory Android uses to rebuild DeviceBean instances, including those inside the outer
         * bean's device list, which readList resolves with DeviceBean's class loader.
         */
        public static final Parcelable.Creator<DeviceBean> CREATOR = new Parcelable.Creator<DeviceBean>() {
            @Override
            public DeviceBean createFromParcel(Parcel source) {
                return new DeviceBean(source);
            }

            @Override
            public DeviceBean[] newArray(int size) {
                return new DeviceBean[size];
            }
        };
    }

    @Override
    public String toString() {
        // Builds a debug string with string fields in single quotes and ints unquoted; device
        // prints through List.toString, and since DeviceBean has no toString, each entry shows the
        // default class-and-hash form.
        return "LiveMoblieBean{" +
                "QText='" + QText + '\'' +
                ", scenicName='" + scenicName + '\'' +
                ", pubTime='" + pubTime + '\'' +
                ", appointNum='" + appointNum + '\'' +
                ", lon='" + lon + '\'' +
                ", onlineNum='" + onlineNum + '\'' +
                ", type='" + type + '\'' +
                ", QTitle='" + QTitle + '\'' +
                ", cover='" + cover + '\'' +
                ", totalWatch='" + totalWatch + '\'' +
                ", WText='" + WText + '\'' +
                ", share='" + share + '\'' +
                ", startTime='" + startTime + '\'' +
                ", id='" + id + '\'' +
                ", tag='" + tag + '\'' +
                ", mainID='" + mainID + '\'' +
                ", lat='" + lat + '\'' +
                ", QPicture='" + QPicture + '\'' +
                ", WPicture='" + WPicture + '\'' +
                ", count=" + count +
                ", index=" + index +
                ", createTime='" + createTime + '\'' +
                ", Adevice='" + Adevice + '\'' +
                ", name='" + name + '\'' +
                ", online=" + online +
                ", endTime='" + endTime + '\'' +
                ", invite='" + invite + '\'' +
                ", vstate='" + vstate + '\'' +
                ", desc='" + desc + '\'' +
                ", BakPath='" + BakPath + '\'' +
                ", device=" + device +
                '}';
    }

    /**
     * No-argument constructor used by fastjson in getBeans, which creates each bean empty and then
     * calls the setters.
     */
    public LiveMoblieBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 31 scalar fields in a fixed sequence, then the device list last; the Parcel
        // constructor reads them back by position, so any insertion or reorder must be mirrored
        // there. The ints count, index and online sit between the strings, so moving
        // writeInt(count) after createTime, for example, would make the reader take an int out of
        // string data.
        dest.writeString(this.QText);
        dest.writeString(this.scenicName);
        dest.writeString(this.pubTime);
        dest.writeString(this.appointNum);
        dest.writeString(this.lon);
        dest.writeString(this.onlineNum);
        dest.writeString(this.type);
        dest.writeString(this.QTitle);
        dest.writeString(this.cover);
        dest.writeString(this.totalWatch);
        dest.writeString(this.WText);
        dest.writeString(this.share);
        dest.writeString(this.startTime);
        dest.writeString(this.id);
        dest.writeString(this.tag);
        dest.writeString(this.mainID);
        dest.writeString(this.lat);
        dest.writeString(this.QPicture);
        dest.writeString(this.WPicture);
        dest.writeInt(this.count);
        dest.writeInt(this.index);
        dest.writeString(this.createTime);
        dest.writeString(this.Adevice);
        dest.writeString(this.name);
        dest.writeInt(this.online);
        dest.writeString(this.endTime);
        dest.writeString(this.invite);
        dest.writeString(this.vstate);
        dest.writeString(this.desc);
        dest.writeString(this.BakPath);
        // shareUrl is written after BakPath and read back in the same slot, just ahead of the
        // device list.
        dest.writeString(this.shareUrl);
        // writeList writes a count followed by each DeviceBean through its own writeToParcel, so
        // the nested field order rules apply here too.
        dest.writeList(this.device);
    }

    /**
     * Mirror of writeToParcel: each read consumes the next value in the same order it was written;
     * called by the CREATOR below.
     */
    protected LiveMoblieBean(Parcel in) {
        this.QText = in.readString();
        this.scenicName = in.readString();
        this.pubTime = in.readString();
        this.appointNum = in.readString();
        this.lon = in.readString();
        this.onlineNum = in.readString();
        this.type = in.readString();
        this.QTitle = in.readString();
        this.cover = in.readString();
        this.totalWatch = in.readString();
        this.WText = in.readString();
        this.share = in.readString();
        this.startTime = in.readString();
        this.id = in.readString();
        this.tag = in.readString();
        this.mainID = in.readString();
        this.lat = in.readString();
        this.QPicture = in.readString();
        this.WPicture = in.readString();
        this.count = in.readInt();
        this.index = in.readInt();
        this.createTime = in.readString();
        this.Adevice = in.readString();
        this.name = in.readString();
        this.online = in.readInt();
        this.endTime = in.readString();
        this.invite = in.readString();
        this.vstate = in.readString();
        this.desc = in.readString();
        this.BakPath = in.readString();
        this.shareUrl = in.readString();
        // A new list is needed because readList appends into an existing list; passing
        // DeviceBean's class loader lets the parcel find that class when rebuilding each element.
        this.device = new ArrayList<DeviceBean>();
        in.readList(this.device, DeviceBean.class.getClassLoader());
    }

    /**
     * Static factory Android looks up by the CREATOR name when unparcelling a LiveMoblieBean,
     * either as a single object or as an array.
     */
    public static final Parcelable.Creator<LiveMoblieBean> CREATOR = new Parcelable.Creator<LiveMoblieBean>() {
        @Override
        public LiveMoblieBean createFromParcel(Parcel source) {
            return new LiveMoblieBean(source);
        }

        @Override
        public LiveMoblieBean[] newArray(int size) {
            return new LiveMoblieBean[size];
        }
    };


    //获取直播列表
    public static List<LiveMoblieBean> getBeans(Context context, String value) {
        // The result list is created up front, so each return hands back a list and never null.
        List<LiveMoblieBean> beans = new ArrayList<>();
        try {
            // The expected shape is an object with a flag and a result array; parsing errors of
            // type JSONException land in the catch below.
            JSONObject dataJsonObject = JSON.parseObject(value);
            if (dataJsonObject != null) {
                // Only flag "1" yields entries; a missing flag reads as null, fails the equals and
                // leaves the list empty. Example: {"flag":"0","result":[...]} returns an empty
                // list.
                if ("1".equals(dataJsonObject.getString("flag"))) {
                    // The result field is taken as a string and parsed again as an array; if that
                    // yields null, the null test in the loop condition ends the loop before the
                    // first pass.
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        // Each element is re-serialized and mapped onto a new bean through the
                        // setters; with result [{"id":"a"},{"id":"b"}] the list ends with two
                        // beans whose ids are a and b.
                        LiveMoblieBean trace = JSON.parseObject(jsonArray.getString(i), LiveMoblieBean.class);
                        beans.add(trace);
                    }
                }
            }
        } catch (JSONException e) {
            // Swallowing the error returns whatever beans were added before the failing element,
            // so callers can receive a partial list.
            e.printStackTrace();
        }
        return beans;
    }
}
