/*
 * Carries a list of HotVideo records; the accessors keep hotBean names although the field is
 * videos.
 */
package com.zalletia.travel.bean;

import java.util.List;

public class InsertHotVideoTask {

    List<HotVideo> videos;

    public List<HotVideo> gethotBean() {
        return videos;
    }

    public void setHotBean(List<HotVideo> mvideos) {
        videos = mvideos;
    }
}
