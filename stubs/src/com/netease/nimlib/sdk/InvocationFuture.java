/* Stand-in for NetEase NIM SDK's InvocationFuture: a pending request whose callback is set after the call (not the real SDK). */
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
