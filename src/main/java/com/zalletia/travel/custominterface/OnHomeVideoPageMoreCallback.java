/*
 * Declares its own single no-argument OnMoreClick callback, separate from the home page version.
 */
package com.zalletia.travel.custominterface;

/**
 * Fragment回调activity
 */

public interface OnHomeVideoPageMoreCallback {
    void OnMoreClick();
}
