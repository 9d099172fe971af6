/* Stand-in for Baidu Map SDK's OnGetSuggestionResultListener: receives search suggestions (not the real SDK). */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
