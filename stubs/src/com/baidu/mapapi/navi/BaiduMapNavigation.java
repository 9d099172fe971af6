/* Stand-in for Baidu Map SDK's BaiduMapNavigation: navigation is handed to the Baidu map app, which this build never has, so every request reports it as missing (not the real SDK). */
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

    public static void openBaiduMapNavi(NaviParaOption para, Context context) throws BaiduMapAppNotSupportNaviException {
        throw new BaiduMapAppNotSupportNaviException("Baidu map app not installed");
    }
}
