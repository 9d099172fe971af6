/*
 * Groups the LocalVideoInfo entries of one month under a month label, both initialized to non-null
 * empty values so a fresh instance can be filled or read without null checks.
 */
package com.zalletia.travel.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个月的本地出游视频列表
 */

public class LocalMonthVideolist {

    private String month = "";
    private List<LocalVideoInfo> localVideoInfos = new ArrayList<>();

    public List<LocalVideoInfo> getLocalVideoInfos() {
        return localVideoInfos;
    }

    public void setLocalVideoInfos(List<LocalVideoInfo> localVideoInfos) {
        this.localVideoInfos = localVideoInfos;
    }

    public String getMonth() {
        return month;
    }
    public void setMonth(String month) {
        this.month = month;
    }

}
