/* Stand-in for Baidu Map SDK's OnGetGeoCoderResultListener: receives geocoding results (not the real SDK). */
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
