/* Stand-in for Baidu Map SDK's ReverseGeoCodeResult: the address of a point and the places around it (not the real SDK). */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    /** Parts of the address. */
    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
        public String street;
    }

    String address;
    AddressComponent addressDetail;
    LatLng location;
    List<PoiInfo> poiList;

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
