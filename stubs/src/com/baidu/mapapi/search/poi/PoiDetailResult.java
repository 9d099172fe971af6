/* Stand-in for Baidu Map SDK's PoiDetailResult: details of one place; the stand-in search never asks for them (not the real SDK). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
