/* Stand-in for the WeChat SDK's IWXAPI: the connection to the WeChat app (not the real SDK). */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    /** Registers the app id with WeChat; false when WeChat is not there. */
    boolean registerApp(String appId);

    /** Hands a request to WeChat; false when it could not be sent. */
    boolean sendReq(BaseReq req);
}
