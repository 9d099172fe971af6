/* Stand-in for ExoPlayer r1's ExoPlaybackException: the error a player reports when playback fails (not the real library). */
package com.google.android.exoplayer;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }

    public ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
