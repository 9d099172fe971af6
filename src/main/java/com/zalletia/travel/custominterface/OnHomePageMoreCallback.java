/*
 * Declares a single callback, OnMoreClick, which takes no arguments and returns nothing.
 */
package com.zalletia.travel.custominterface;

/**
 * Fragment回调activity
 */

public interface OnHomePageMoreCallback {
    void OnMoreClick();
}
