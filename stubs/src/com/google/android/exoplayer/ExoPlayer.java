/* Stand-in for ExoPlayer r1's ExoPlayer: only the playback state constants the app's player screens switch on (not the real library). */
package com.google.android.exoplayer;

public interface ExoPlayer {
    /** Nothing prepared, or playback stopped after an error. */
    int STATE_IDLE = 1;
    /** The media is being opened. */
    int STATE_PREPARING = 2;
    /** Prepared, but waiting for data (start, rebuffering, seeking). */
    int STATE_BUFFERING = 3;
    /** Able to play at once. */
    int STATE_READY = 4;
    /** Played to the end. */
    int STATE_ENDED = 5;
}
