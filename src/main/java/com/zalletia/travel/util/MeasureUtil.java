/*
 * Returns the display size in pixels as a two-element array, with width at index 0 and height at
 * index 1.
 */
package com.zalletia.travel.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class MeasureUtil {

    /** 屏幕的宽、高（像素） */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
