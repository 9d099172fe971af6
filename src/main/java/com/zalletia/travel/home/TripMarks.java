/*
 * Map marker for trip companions at one point: it keeps one companion item for display plus the
 * list of TripMarks grouped at that point, and reports the list size as the marker's count.
 */
package com.zalletia.travel.home;

import com.baidu.mapapi.model.LatLng;
import com.zalletia.travel.bean.json.NearTripFriendItemJS;

import java.util.List;

public class TripMarks extends Marks {


    public NearTripFriendItemJS getTripItem() {
        return tripItem;
    }

    public void setTripItem(NearTripFriendItemJS tripFriendItem) {
        this.tripItem = tripFriendItem;
    }

    // 地图上显示的结伴信息
    private NearTripFriendItemJS tripItem;

    public List<TripMarks> getmTripMarkers() {
        return mTripMarkers;
    }

    public void setmTripMarkers(List<TripMarks> mTripMarkers) {
        this.mTripMarkers = mTripMarkers;
    }

    /**
     * The markers grouped under this one; getCount reads its size, so it must be set before the
     * count is asked for.
     */
    private List<TripMarks> mTripMarkers;

    public TripMarks(LatLng latLng) {
        super(latLng);
    }

    /**
     * 该地图上的结伴数量
     */
    @Override
    public int getCount() {
        return mTripMarkers.size();
    }

}
