/* Stand-in for NetEase NIM SDK's RequestCallback: the result of a request, delivered on the main looper (not the real SDK). */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
