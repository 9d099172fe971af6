/* Stand-in for the WeChat SDK's WXWebpageObject: a web page to share (not the real SDK). */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

    public String webpageUrl;
}
