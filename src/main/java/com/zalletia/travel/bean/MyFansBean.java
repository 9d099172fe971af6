/*
 * Holds one follower's profile: id, phone, nickname, sex, photo and other profile strings, plus
 * int counts for focus, fans and age. getBeans turns a reply whose flag is "1" into a list by
 * mapping each element of its result array. writeToParcel and the Parcel constructor pass a bean
 * between components and must keep the same field order.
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
 * 粉丝列表Bean
 */

public class MyFansBean implements Parcelable {
    /**
     * Focus 被关注人数
     * Telephone 手机号码
     * Nickname 昵称
     * Sex 性别
     * Photo  头像地址
     * YSofficial 签名
     * Fans 粉丝人数
     * Age 年龄
     * kidneyname 旧名字
     */
    private String usrid = "";
    /**
     * focus, fans and Age have no initializer, so they read 0 when the JSON element lacks them;
     * the strings start empty instead.
     */
    private int focus ;
    private String Telephone = "";
    private String Nickname = "";
    private String Sex = "";
    private String Photo = "";
    private String YSofficial = "";
    private String kidneyname = "";
    private int fans ;
    private int Age;

    /**
     * Public no-argument constructor used when fastjson creates each bean in getBeans.
     */
    public MyFansBean() {
    }

    //获取粉丝列表
    public static List<MyFansBean> getBeans(Context context, String value) {
        // Logs the raw reply before parsing, so it is recorded even when it cannot be parsed.
        FDDebug.i("getjson", value);
        List<MyFansBean> beans = new ArrayList<>();
        try {
            JSONObject dataJsonObject = JSON.parseObject(value);
            // A null parse result is logged, and the method falls through to return the empty
            // list.
            if (dataJsonObject == null) {
                FDDebug.i("dataJsonObject", "dataJsonObject null");
            } else {
                if ("1".equals(dataJsonObject.getString("flag"))) {//状态为1 返回粉丝列表
                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    // A null array fails the loop test at once, giving zero iterations.
                    for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                        MyFansBean trace = JSON.parseObject(jsonArray.getString(i), MyFansBean.class);
                        beans.add(trace);
                    }
                }
            }

        } catch (JSONException e) {
            // Elements added before a JSONException are kept in the returned list.
            e.printStackTrace();
        }
        return beans;
    }

    public String getUsrid() {
        return usrid;
    }

    public void setUsrid(String usrid) {
        this.usrid = usrid;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String Telephone) {
        this.Telephone = Telephone;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public String getYSofficial() {
        return YSofficial;
    }

    public void setYSofficial(String YSofficial) {
        this.YSofficial = YSofficial;
    }

    public String getKidneyname() {
        return kidneyname;
    }

    public void setKidneyname(String kidneyname) {
        this.kidneyname = kidneyname;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is usrid, focus, Telephone, Nickname, Sex, Photo, YSofficial, kidneyname,
        // fans, Age, with ints mixed between strings; the Parcel constructor reads in exactly this
        // order, so reordering one side alone would hand int data to a string read.
        dest.writeString(this.usrid);
        dest.writeInt(this.focus);
        dest.writeString(this.Telephone);
        dest.writeString(this.Nickname);
        dest.writeString(this.Sex);
        dest.writeString(this.Photo);
        dest.writeString(this.YSofficial);
        dest.writeString(this.kidneyname);
        dest.writeInt(this.fans);
        dest.writeInt(this.Age);
    }

    /**
     * Rebuilds the bean by reading values by position in writeToParcel's order; called by the
     * CREATOR below.
     */
    protected MyFansBean(Parcel in) {
        this.usrid = in.readString();
        this.focus = in.readInt();
        this.Telephone = in.readString();
        this.Nickname = in.readString();
        this.Sex = in.readString();
        this.Photo = in.readString();
        this.YSofficial = in.readString();
        this.kidneyname = in.readString();
        this.fans = in.readInt();
        this.Age = in.readInt();
    }

    /**
     * Android finds this factory by the CREATOR name to rebuild a MyFansBean or allocate arrays of
     * it.
     */
    public static final Creator<MyFansBean> CREATOR = new Creator<MyFansBean>() {
        @Override
        public MyFansBean createFromParcel(Parcel source) {
            return new MyFansBean(source);
        }

        @Override
        public MyFansBean[] newArray(int size) {
            return new MyFansBean[size];
        }
    };

    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }
}
