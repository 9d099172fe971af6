/* Stand-in for Baidu Map SDK's OpenClientUtil: there is no Baidu map app to fetch here, so the request only goes to the log (not the real SDK). */
package com.baidu.mapapi.utils;

import android.content.Context;
import android.util.Log;

public class OpenClientUtil {

    public static void getLatestBaiduMapApp(Context context) {
        Log.i("OpenClientUtil", "Baidu map app download not available in this build");
    }
}
