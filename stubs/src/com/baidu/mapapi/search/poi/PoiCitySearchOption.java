/* Stand-in for Baidu Map SDK's PoiCitySearchOption: city, keyword and page of a POI search (not the real SDK). */
package com.baidu.mapapi.search.poi;

public class PoiCitySearchOption {

    String city = "";
    String keyword = "";
    int pageNum = 0;
    int pageCapacity = 10;

    public PoiCitySearchOption city(String city) {
        this.city = city;
        return this;
    }

    public PoiCitySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /** Zero-based page number. */
    public PoiCitySearchOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PoiCitySearchOption pageCapacity(int pageCapacity) {
        this.pageCapacity = pageCapacity;
        return this;
    }
}
