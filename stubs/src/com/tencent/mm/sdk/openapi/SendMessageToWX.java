/* Stand-in for the WeChat SDK's SendMessageToWX: a request to share a message to a chat or to Moments (not the real SDK). */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

    public static class Req extends BaseReq {

        /** Share to a chat. */
        public static final int WXSceneSession = 0;
        /** Share to Moments. */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
