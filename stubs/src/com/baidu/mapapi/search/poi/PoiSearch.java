/* Stand-in for Baidu Map SDK's PoiSearch: searches the stand-in's own small place list (LocalPlaces)
 * for places in a city (city names match when either contains the other, so "成都" finds "成都市")
 * whose name or address contains the keyword; an empty keyword matches every place of the city.
 * The asked page is delivered to the listener on the main looper (not the real SDK). */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.LocalPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Results not yet delivered are dropped, and none reach the listener afterwards. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static boolean cityMatches(String wanted, String city) {
        return wanted == null || wanted.length() == 0 || city.contains(wanted) || wanted.contains(city);
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        String keyword = option.keyword == null ? "" : option.keyword.trim();
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (LocalPlaces.Place place : LocalPlaces.all()) {
            if (cityMatches(option.city, place.city)
                    && (place.name.contains(keyword) || place.address.contains(keyword))) {
                found.add(place.toPoiInfo());
            }
        }
        final PoiResult result = new PoiResult();
        int from = option.pageNum * option.pageCapacity;
        if (from < found.size()) {
            result.allPoi = new ArrayList<PoiInfo>(found.subList(from, Math.min(found.size(), from + option.pageCapacity)));
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }
}
