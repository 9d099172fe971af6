/*
 * Static helpers that read the display metrics of the given context's resources.
 */
package com.zalletia.travel.util;

import android.content.Context;

/**
 * 屏幕尺寸与 dp -> px 换算。
 */
public class ScreenUtil {

    /** dp -> px，四舍五入，例如密度3.0时 300dp -> 900px */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results: density 1.5 and 11dp give 16.5 +
        // 0.5, which is 17px.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 屏幕宽度，单位px */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
