/* Stand-in for the Testin crash SDK's NetworkUtils (not the real SDK). */
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /** There is no crash server in this build; reports are addressed to localhost (and never sent). */
    private static final String SERVER = "http://localhost";

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String buildUrl(String path) {
        return SERVER + path;
    }
}
