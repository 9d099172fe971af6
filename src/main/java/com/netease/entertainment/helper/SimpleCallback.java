/*
 * Generic callback receiving a success flag together with a typed result.
 */
package com.netease.entertainment.helper;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result);
}
