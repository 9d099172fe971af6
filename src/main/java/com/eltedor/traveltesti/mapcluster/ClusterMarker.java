package com.eltedor.traveltesti.mapcluster;

import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * One cluster: its member markers, its centre, its grid bounds and the picture and name shown
 * for it.
 */
public class ClusterMarker {

    private List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
    private LatLng mCenter;
    private MBound mGridBounds;
    private String url;
    private String name;

    /**
     * Adds a member. With isAverageCenter the centre becomes the mean position of all members;
     * otherwise it stays at the first member.
     */
    public void AddMarker(MarkerOptions markerOptions, Boolean isAverageCenter) {
        mMarkers.add(markerOptions);
        if (mCenter == null) {
            mCenter = markerOptions.getPosition();
        } else if (isAverageCenter) {
            double lat = 0;
            double lng = 0;
            for (MarkerOptions marker : mMarkers) {
                lat += marker.getPosition().latitude;
                lng += marker.getPosition().longitude;
            }
            mCenter = new LatLng(lat / mMarkers.size(), lng / mMarkers.size());
        }
    }

    public List<MarkerOptions> getmMarkers() {
        return mMarkers;
    }

    public LatLng getmCenter() {
        return mCenter;
    }

    public MBound getmGridBounds() {
        return mGridBounds;
    }

    public void setmGridBounds(MBound mGridBounds) {
        this.mGridBounds = mGridBounds;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
