/* Stand-in for Baidu Map SDK's BaiduMapAppNotSupportNaviException: thrown when no Baidu map app can take a navigation request (not the real SDK). */
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
