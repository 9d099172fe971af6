/* Stand-in for the WeChat SDK's request base class: what every request to WeChat carries (not the real SDK). */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

    /** Identifies the request. */
    public String transaction;
}
