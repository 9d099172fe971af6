/*
 * Passes an info message straight to Android's Log.i under the given tag.
 */
package com.netease.base.util.log;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
