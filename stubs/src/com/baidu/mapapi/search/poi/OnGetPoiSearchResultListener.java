/* Stand-in for Baidu Map SDK's OnGetPoiSearchResultListener: receives POI search results (not the real SDK). */
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
