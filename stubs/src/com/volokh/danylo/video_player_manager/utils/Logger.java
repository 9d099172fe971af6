/* Stand-in for the VideoPlayerManager library's Logger: verbose messages to the Android log (not the library). */
package com.volokh.danylo.video_player_manager.utils;

import android.util.Log;

public class Logger {

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }
}
