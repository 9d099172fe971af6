/*
 * Holds one user's profile, mostly as strings with "" defaults, plus an int Age1, a latlon string
 * and kidneyname. getBeans parses a server response in which a "flag" of "1" marks success and
 * "result" holds an array, and maps each array element to a UserInfo through fastjson. For Android
 * Parcel transport, writeToParcel and the Parcel constructor handle the same fifteen fields in the
 * same order, and CREATOR rebuilds instances from a Parcel.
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

public class UserInfo implements Parcelable {
    private String TEL = "";
    private String Address = "";
    private String Age = "";
    private String Nickname = "";
    private String QQ = "";
    private String Sex = "";
    private String Wechat = "";
    private String Weibo = "";
    private String Email = "";
    private String Photo = "";
    private String extr = "";
    private String TourID = "";

    /**
     * Age1 is an int kept apart from the string Age; the two are set independently.
     */
    private int Age1;

    public int getAge1() {
        return Age1;
    }

    public void setAge1(int age1) {
        Age1 = age1;
    }

    /**
     * No getter or setter is shown for latlon and it has no default, so it is null unless restored
     * from a Parcel; it is still written and read there.
     */
    private String latlon;

    public String getExtr() {
        return extr;
    }

    public void setExtr(String extr) {
        this.extr = extr;
    }

    private String kidneyname = "";

    public String getKidneyname() {
        return kidneyname;
    }

    public void setKidneyname(String kidneyname) {
        this.kidneyname = kidneyname;
    }

    /**
     * Returns an empty list, never null, when the text is not a JSON object, when flag is not "1",
     * or when result is absent. For example, {"flag":"0","result":[{}]} yields an empty list. Only
     * JSONException is caught. If element 3 fails to parse, elements 0 to 2 already added are
     * still returned.
     */
    public static List<UserInfo> getBeans(Context ctx, String response) {
        List<UserInfo> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(response);
            if (dataJsonObject != null && "1".equals(dataJsonObject.getString("flag"))) {
                // result is read back as a string and parsed again as an array.
                JSONArray array = JSON.parseArray(dataJsonObject.getString("result"));
                if (array != null) {
                    UserInfo userInfo;
                    for (int i = 0; i < array.size(); i++) {
                        // Each element is turned back into text and bound to a new UserInfo, so
                        // fields with no matching key keep their initializer values.
                        userInfo = JSON.parseObject(array.getString(i), UserInfo.class);
                        beans.add(userInfo);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return beans;
    }

    public void setTEL(String TEL) {
        this.TEL = TEL;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setAge(String Age) {
        this.Age = Age;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public void setWechat(String Wechat) {
        this.Wechat = Wechat;
    }

    public void setWeibo(String Weibo) {
        this.Weibo = Weibo;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public String getTEL() {
        return TEL;
    }

    public String getAddress() {
        return Address;
    }

    public String getAge() {
        return Age;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getQQ() {
        return QQ;
    }

    public String getSex() {
        return Sex;
    }

    public String getWechat() {
        return Wechat;
    }

    public String getWeibo() {
        return Weibo;
    }

    public String getEmail() {
        return Email;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getTourID() {
        return TourID;
    }

    public void setTourID(String tourID) {
        TourID = tourID;
    }

    @Override
    public int describeContents() {
        // 0 marks that the parcelled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here is the wire format; it must stay identical to the read order in
        // UserInfo(Parcel).
        dest.writeString(this.TEL);
        dest.writeString(this.Address);
        dest.writeString(this.Age);
        dest.writeString(this.Nickname);
        dest.writeString(this.QQ);
        dest.writeString(this.Sex);
        dest.writeString(this.Wechat);
        dest.writeString(this.Weibo);
        dest.writeString(this.Email);
        dest.writeString(this.Photo);
        dest.writeString(this.extr);
        dest.writeString(this.TourID);
        // The only int in the sequence; reading it with readString, or in another position, would
        // shift every following field.
        dest.writeInt(this.Age1);
        dest.writeString(this.latlon);
        dest.writeString(this.kidneyname);
    }

    /**
     * The no-arg constructor runs the field initializers, so instances built by getBeans start
     * with "" values.
     */
    public UserInfo() {
    }

    /**
     * Reads in exactly the order written. A field set to null before parcelling comes back null,
     * not "", despite the defaults.
     */
    protected UserInfo(Parcel in) {
        this.TEL = in.readString();
        this.Address = in.readString();
        this.Age = in.readString();
        this.Nickname = in.readString();
        this.QQ = in.readString();
        this.Sex = in.readString();
        this.Wechat = in.readString();
        this.Weibo = in.readString();
        this.Email = in.readString();
        this.Photo = in.readString();
        this.extr = in.readString();
        this.TourID = in.readString();
        this.Age1 = in.readInt();
        this.latlon = in.readString();
        this.kidneyname = in.readString();
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild UserInfo instances
     * and arrays.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new UserInfo[size];
        }
    };
}
