/*
 * Serves as a DemoPlayer Listener, InfoListener and InternalErrorListener at once, so state
 * changes, MediaPlayer info codes and raw error codes all land in the same log. startSession sets
 * the base time and every later line is prefixed by elapsed(), so startSession should run before
 * the player reports anything.
 */
package com.zalletia.travel.player;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.Log;

import java.util.Locale;

/**
 * Writes one DemoPlayer session to logcat (tag "EventLogger"): state changes, video sizes, info
 * events and errors, each stamped with the seconds since startSession.
 */
public class EventLogger implements DemoPlayer.Listener, DemoPlayer.InfoListener,
        DemoPlayer.InternalErrorListener {

    private static final String TAG = "EventLogger";

    /**
     * Stays zero until startSession runs, and until then elapsed() counts from device boot.
     */
    private long sessionStartMs;

    public void startSession() {
        sessionStartMs = SystemClock.elapsedRealtime();
        Log.d(TAG, "session started");
    }

    public void endSession() {
        Log.d(TAG, elapsed() + " session ended");
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // "paused" only means playWhenReady is false; the state name says whether playback can
        // actually run.
        Log.d(TAG, elapsed() + " state " + stateName(playbackState)
                + (playWhenReady ? ", playing when ready" : ", paused"));
    }

    @Override
    public void onError(Exception e) {
        Log.e(TAG, elapsed() + " playback failed", e);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {
        // Rotation and pixel ratio are left out; DemoPlayer passes 0 and 1f for them.
        Log.d(TAG, elapsed() + " video size " + width + "x" + height);
    }

    @Override
    public void onInfo(int what, int extra) {
        String name;
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                name = "buffering started";
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                name = "buffering ended";
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                name = "first video frame";
                break;
            default:
                // Any other info code is logged as raw numbers, e.g. "info 801/0".
                name = "info " + what + "/" + extra;
                break;
        }
        Log.d(TAG, elapsed() + " " + name);
    }

    @Override
    public void onPlayerError(int what, int extra) {
        Log.e(TAG, elapsed() + " media player error " + what + "/" + extra);
    }

    private String elapsed() {
        // Example: 1234 ms since the session started gives 1.234f and prints "[1.23 s]"; Locale.US
        // keeps the decimal point a dot on every device.
        return String.format(Locale.US, "[%.2f s]", (SystemClock.elapsedRealtime() - sessionStartMs) / 1000f);
    }

    private static String stateName(int playbackState) {
        switch (playbackState) {
            case DemoPlayer.STATE_IDLE:
                return "idle";
            case DemoPlayer.STATE_PREPARING:
                return "preparing";
            case DemoPlayer.STATE_BUFFERING:
                return "buffering";
            case DemoPlayer.STATE_READY:
                return "ready";
            case DemoPlayer.STATE_ENDED:
                return "ended";
            default:
                // Any value outside the five states is printed as its number.
                return String.valueOf(playbackState);
        }
    }
}
