/* Stand-in for ExoPlayer r1's UnsupportedDrmException: DRM protected content that this device cannot play (not the real library). */
package com.google.android.exoplayer.drm;

public final class UnsupportedDrmException extends Exception {

    /** The DRM scheme of the content is not supported by the device. */
    public static final int REASON_UNSUPPORTED_SCHEME = 1;
    /** The DRM system could not be started. */
    public static final int REASON_INSTANTIATION_ERROR = 2;

    /** One of the REASON_* constants. */
    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }

    public UnsupportedDrmException(int reason, Exception cause) {
        super(cause);
        this.reason = reason;
    }
}
