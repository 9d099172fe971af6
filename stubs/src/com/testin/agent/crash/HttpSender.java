/* Part of the Testin crash SDK stand-in (not the real SDK): there is no crash server in this build,
 * so nothing is posted and there is no response (null). */
package com.testin.agent.crash;

import android.util.Log;

import java.io.IOException;

public class HttpSender {

    public static String post(String url, String data, String action, int timeout) throws IOException {
        Log.d("HttpSender", "not sent (" + action + "): " + url);
        return null;
    }
}
