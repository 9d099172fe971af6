/* Stand-in for ExoPlayer r1's MediaCodecTrackRenderer: only its decoder start-up error type, which UserVideoPlayActivity inspects (not the real library). */
package com.google.android.exoplayer;

public abstract class MediaCodecTrackRenderer {

    /** A decoder for the stream could not be found or started. */
    public static class DecoderInitializationException extends Exception {
        /** Mime type of the stream. */
        public final String mimeType;
        /** Whether a secure decoder was needed. */
        public final boolean secureDecoderRequired;
        /** Name of the decoder that failed to start, null when none was found. */
        public final String decoderName;

        public DecoderInitializationException(String mimeType, boolean secureDecoderRequired,
                                              String decoderName, Throwable cause) {
            super("Decoder init failed: " + decoderName + ", " + mimeType, cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
