/* Stand-in for the Testin crash SDK's SystemUtils (not the real SDK). */
package com.testin.agent.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.testin.agent.crash.AgentState;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SystemUtils {

    /** Whether the agent's context is on Wi-Fi; false while the agent has no context. */
    public static boolean isWifiConnected() {
        Context context = AgentState.appContext;
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Would align report times with the crash server's clock; there is no server here, so the device clock is used. */
    public static void syncTime(Context context) {
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
