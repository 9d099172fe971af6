/*
 * Forwards info, debug, error and verbose messages to android.util.Log, using the fixed tag
 * FDDebug when the caller gives none.
 */
package com.zalletia.fastdevelop.utils;

import android.util.Log;

/**
 * 调试日志：android.util.Log 的简单包装。只给内容时使用默认 tag。
 */
public class FDDebug {

    private static final String TAG = "FDDebug";

    public static void i(String msg) {
        // String.valueOf turns a null message into the text null before it reaches Log.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
