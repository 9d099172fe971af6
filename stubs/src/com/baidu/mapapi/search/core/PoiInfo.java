/* Stand-in for Baidu Map SDK's PoiInfo: one place found by a search (not the real SDK). */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public LatLng location;
}
