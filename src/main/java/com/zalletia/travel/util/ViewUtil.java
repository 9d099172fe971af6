/*
 * Small UI helpers: the ordered frame resources of the looping video-loading animation, a single
 * process-wide guard against repeated clicks, and a call that hides the soft keyboard for a given
 * view's window.
 */
package com.zalletia.travel.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.eltedor.traveltesti.R;

/**
 * 界面小工具：视频加载动画的帧、防连点、收起软键盘。
 */
public class ViewUtil {

    /** 视频加载动画的24帧，每50ms换一帧，一圈1.2秒 */
    public static final int[] IMAGE_PLAY = {
            R.drawable.video_loading_01, R.drawable.video_loading_02, R.drawable.video_loading_03,
            R.drawable.video_loading_04, R.drawable.video_loading_05, R.drawable.video_loading_06,
            R.drawable.video_loading_07, R.drawable.video_loading_08, R.drawable.video_loading_09,
            R.drawable.video_loading_10, R.drawable.video_loading_11, R.drawable.video_loading_12,
            R.drawable.video_loading_13, R.drawable.video_loading_14, R.drawable.video_loading_15,
            R.drawable.video_loading_16, R.drawable.video_loading_17, R.drawable.video_loading_18,
            R.drawable.video_loading_19, R.drawable.video_loading_20, R.drawable.video_loading_21,
            R.drawable.video_loading_22, R.drawable.video_loading_23, R.drawable.video_loading_24
    };

    /** 两次点击的最短间隔 */
    private static final long DOUBLE_CLICK_INTERVAL = 800;

    /**
     * Static, so one guard is shared by every caller. A click on one button blocks a click on
     * another within the interval. It starts at 0, so the first call sees a huge interval and
     * returns false.
     */
    private static long lastClickTime;

    /**
     * 距上一次调用不到800ms时为true（视为连点，调用方应忽略这次点击）；否则记下这次时间并返回false。
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        // Only a click that is accepted updates lastClickTime. Example: accepted at 1000, calls at
        // 1500 (true) and 1900 (900 ms after 1000, false, stored). An interval of 0 or less, such
        // as the same millisecond or a clock set back, counts as a new click.
        if (0 < interval && interval < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** 收起 view 所在窗口的软键盘 */
    public static void hideInputMethod(View view) {
        // The service can come back null, so the hide call is skipped rather than throwing.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
