/* Stand-in for Baidu Map SDK's GeoCoder: reverse geocoding over the stand-in's own small place list
 * (LocalPlaces): the address is that of the nearest place, the place list holds the places within
 * 20 km, nearest first (at least the nearest one). Results reach the listener on the main looper
 * (not the real SDK). */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    /** Places this close to the point (metres) are listed in the result. */
    private static final double NEAR_DISTANCE = 20000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Results not yet delivered are dropped, and none reach the listener afterwards. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = option.location;
        List<LocalPlaces.Place> places = LocalPlaces.byDistance(option.location);
        if (places.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            LocalPlaces.Place nearest = places.get(0);
            result.address = nearest.address;
            ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
            detail.province = nearest.province;
            detail.city = nearest.city;
            detail.district = nearest.district;
            detail.street = nearest.street;
            result.addressDetail = detail;
            List<PoiInfo> poiList = new ArrayList<PoiInfo>();
            for (LocalPlaces.Place place : places) {
                if (poiList.isEmpty() || DistanceUtil.getDistance(option.location, place.location) <= NEAR_DISTANCE) {
                    poiList.add(place.toPoiInfo());
                }
            }
            result.poiList = poiList;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
