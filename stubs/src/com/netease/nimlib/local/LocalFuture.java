/*
 * Part of the stand-in for NetEase NIM SDK (not the real SDK): the future of a request that the
 * in-process chat already answered. The callback set on it runs on the main looper, unless the
 * future was aborted first.
 */
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public class LocalFuture<T> implements AbortableFuture<T> {
    private final boolean success;
    private final T result;
    private final int code;
    private boolean aborted;

    private LocalFuture(boolean success, T result, int code) {
        this.success = success;
        this.result = result;
        this.code = code;
    }

    public static <T> LocalFuture<T> success(T result) {
        return new LocalFuture<>(true, result, 200);
    }

    public static <T> LocalFuture<T> failed(int code) {
        return new LocalFuture<>(false, null, code);
    }

    @Override
    public void setCallback(final RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        LocalNim.post(new Runnable() {
            @Override
            public void run() {
                if (aborted) {
                    return;
                }
                if (success) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            }
        });
    }

    @Override
    public boolean abort() {
        aborted = true;
        return true;
    }
}
