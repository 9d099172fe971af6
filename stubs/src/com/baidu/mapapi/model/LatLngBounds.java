/* Stand-in for Baidu Map SDK's LatLngBounds: the north-east and south-west corners of an area (not the real SDK). */
package com.baidu.mapapi.model;

public class LatLngBounds {

    public final LatLng northeast;
    public final LatLng southwest;

    public LatLngBounds(LatLng northeast, LatLng southwest) {
        this.northeast = northeast;
        this.southwest = southwest;
    }
}
