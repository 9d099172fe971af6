/*
 * Stand-in for NetEase live-capture SDK's lsMediaCapture (not the real SDK). Camera capture and
 * the RTMP push are a device here: the calls are accepted, no camera is opened and nothing is
 * pushed. Starting and stopping the push report MSG_START_LIVESTREAMING_FINISHED and
 * MSG_STOP_LIVESTREAMING_FINISHED to the handler on the main looper.
 */
package com.netease.LSMediaCapture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class lsMediaCapture {
    private final lsMessageHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String pushUrl;

    public lsMediaCapture(lsMessageHandler handler, Context context, int videoWidth, int videoHeight) {
        this.handler = handler;
    }

    public void startVideoPreview(SurfaceView surfaceView, int cameraId) {
    }

    public void pauseVideoPreview() {
    }

    public void stopVideoPreview() {
    }

    public void switchCamera() {
    }

    public void startLiveStreaming(String url) {
        pushUrl = url;
        report(lsMessageHandler.MSG_START_LIVESTREAMING_FINISHED, url);
    }

    public void stopLiveStreaming() {
        report(lsMessageHandler.MSG_STOP_LIVESTREAMING_FINISHED, pushUrl);
    }

    private void report(final int msg, final Object object) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.handleMessage(msg, object);
            }
        });
    }
}
