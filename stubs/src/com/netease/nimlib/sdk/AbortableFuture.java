/* Stand-in for NetEase NIM SDK's AbortableFuture: an InvocationFuture that can be abandoned before its callback runs (not the real SDK). */
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
