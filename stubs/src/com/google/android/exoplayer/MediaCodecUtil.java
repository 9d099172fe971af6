/* Stand-in for ExoPlayer r1's MediaCodecUtil: only its decoder query error type (not the real library). */
package com.google.android.exoplayer;

public final class MediaCodecUtil {

    private MediaCodecUtil() {
    }

    /** The device's decoders could not be listed. */
    public static class DecoderQueryException extends Exception {
        public DecoderQueryException(Throwable cause) {
            super("Failed to query underlying media codecs", cause);
        }
    }
}
