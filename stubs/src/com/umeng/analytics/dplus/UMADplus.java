/* Stand-in for Umeng's UMADplus event tracking (not in the real analytics 6.1.4 jar): events only go to the log, nothing is sent (not the real SDK). */
package com.umeng.analytics.dplus;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class UMADplus {

    public static void track(Context context, String eventName, Map<String, Object> property) {
        Log.d("UMADplus", eventName + (property == null ? "" : " " + property));
    }
}
