package com.zalletia.travel.home;

import com.baidu.mapapi.model.LatLng;

/**
 * A point on the map; subclasses say how many items it stands for.
 */
public abstract class Marks {

    protected LatLng latLng;

    public Marks(LatLng latLng) {
        this.latLng = latLng;
    }

    /**
     * 该标记代表的数量
     */
    public abstract int getCount();
}
