package com.zalletia.travel.player;

/**
 * The DRM licence callback that goes with a Smooth Streaming builder. The MediaPlayer-based
 * DemoPlayer opens no DRM protected streams, so it makes no licence requests and this callback has
 * nothing to answer.
 */
public class SmoothStreamingTestMediaDrmCallback {
}
