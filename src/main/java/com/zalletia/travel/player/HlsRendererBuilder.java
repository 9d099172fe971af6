package com.zalletia.travel.player;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * HLS streams (an .m3u8 playlist, as the live and recorded videos are served): MediaPlayer plays
 * the playlist address itself, with the user agent sent on each request.
 */
public class HlsRendererBuilder implements DemoPlayer.RendererBuilder {

    private final Context context;
    private final String userAgent;
    private final String url;

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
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
