/* Stand-in for ExoPlayer r1's Util: the SDK level, the content type constants the player screens switch on, and the user agent they pass to the renderer builders (not the real library). */
package com.google.android.exoplayer.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {

    /** The device's API level. */
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private Util() {
    }

    /**
     * "applicationName/versionName (Linux;Android release)". Without a version name (package not
     * found) "?" stands in its place.
     */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
