/* Stand-in for Baidu Map SDK's MarkerOptions: position, icon(s), z-index and extra data of a marker to add (not the real SDK). */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public final class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
    private int zIndex;
    private boolean draggable;
    private int period = 20;
    private Bundle extraInfo;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        icons = new ArrayList<BitmapDescriptor>();
        icons.add(icon);
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /** Frame period of an animated icon; this stand-in shows the first frame only. */
    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    @Override
    Overlay createOverlay() {
        Marker marker = new Marker();
        marker.position = position;
        marker.icons = icons;
        marker.zIndex = zIndex;
        marker.draggable = draggable;
        marker.extraInfo = extraInfo;
        return marker;
    }
}
