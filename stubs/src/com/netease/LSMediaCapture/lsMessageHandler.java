/* Stand-in for NetEase live-capture SDK's lsMessageHandler: receives the capture's events (not the real SDK). */
package com.netease.LSMediaCapture;

public interface lsMessageHandler {
    /** The push started; the object is the push URL. */
    int MSG_START_LIVESTREAMING_FINISHED = 1;
    /** The push stopped; the object is the push URL. */
    int MSG_STOP_LIVESTREAMING_FINISHED = 2;

    void handleMessage(int msg, Object object);
}
