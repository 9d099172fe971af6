/*
 * Static wrappers over the support library's ContextCompat and ActivityCompat for checking one
 * runtime permission and requesting several at once.
 */
package com.zalletia.travel.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限的检查与申请（Android 6.0 起需要）。申请结果回到 activity 的 onRequestPermissionsResult。
 */
public class PermissionCheckAndRequest {

    /** 是否已获得该权限 */
    public static boolean check_permission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 向用户申请一个或多个权限 */
    public static void requese_permission(Activity activity, int requestCode, String... permissions) {
        // The request code comes back to onRequestPermissionsResult so the activity can tell which
        // request is being answered.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
