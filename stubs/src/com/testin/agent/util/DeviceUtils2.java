/* Stand-in for the Testin crash SDK's DeviceUtils2 (not the real SDK). */
package com.testin.agent.util;

import android.content.Context;

public class DeviceUtils2 {

    /** Upload timeout in milliseconds. */
    public static int getTimeout(Context context) {
        return 30000;
    }
}
