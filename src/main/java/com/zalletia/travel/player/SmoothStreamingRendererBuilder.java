package com.zalletia.travel.player;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Smooth Streaming addresses. The address is handed to MediaPlayer like any other, so it plays
 * only where the device's media framework reads that format; the DRM callback is kept with it
 * for protected streams, which MediaPlayer does not open.
 */
public class SmoothStreamingRendererBuilder implements DemoPlayer.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;
    private final SmoothStreamingTestMediaDrmCallback drmCallback;

    public SmoothStreamingRendererBuilder(Context context, String userAgent, String url,
                                          SmoothStreamingTestMediaDrmCallback drmCallback) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
        this.drmCallback = drmCallback;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Uri getUri() {
        return Uri.parse(url);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);
        return headers;
    }
}
