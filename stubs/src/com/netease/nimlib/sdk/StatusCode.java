/* Stand-in for NetEase NIM SDK's StatusCode: the client's (and a chat room's) connection state (not the real SDK). */
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    NET_BROKEN,
    CONNECTING,
    LOGINING,
    LOGINED;

    /**
     * The in-process client never signs in again by itself once it is signed out.
     */
    public boolean wontAutoLogin() {
        return this == UNLOGIN;
    }
}
