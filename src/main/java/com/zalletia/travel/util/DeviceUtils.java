/*
 * Static helpers that read device state from system services: network connectivity, screen size,
 * the secure Android id, the SDK level and camera flash support.
 */
package com.zalletia.travel.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息：网络是否可用、屏幕尺寸、设备标识、系统版本与闪光灯支持。
 */
public class DeviceUtils {

    /** 最近一次网络检查的结果（isConn / isNetworkConnected 时更新） */
    public static boolean ishaveNet = false;

    /** 当前是否有可用的网络连接 */
    public static boolean isConn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager or an active network the result is false. The answer is
        // also stored in ishaveNet for code that reads it later without a context.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        ishaveNet = info != null && info.isConnected();
        return ishaveNet;
    }

    /** 同 isConn */
    public static boolean isNetworkConnected(Context context) {
        return isConn(context);
    }

    /** 屏幕宽度，单位px */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度，单位px */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 设备标识（Settings.Secure.ANDROID_ID），用于点赞等按设备去重的请求参数 uid */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** 系统是否为 Android 4.0（ICS）及以上 */
    public static boolean hasICS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** 相机是否带闪光灯 */
    public static boolean isSupportCameraLedFlash(PackageManager pm) {
        // A null PackageManager gives false instead of an exception.
        return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }
}
