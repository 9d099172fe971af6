/* Stand-in for NetEase NIM SDK's Observer: an event listener registered with the service observers (not the real SDK). */
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
