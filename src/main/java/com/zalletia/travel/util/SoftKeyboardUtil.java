/*
 * Registers a global layout listener on the window's decor view. On each layout it derives the
 * keyboard height from how far the visible frame's bottom sits above the decor view's height.
 */
package com.zalletia.travel.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的弹出与收起：比较窗口可见区域的底边与根视图高度，差值即键盘高度。
 */
public class SoftKeyboardUtil {

    public interface OnSoftKeyboardChangeListener {
        /**
         * @param softKeybardHeight 键盘高度，px；收起时为0
         * @param visible           键盘是否显示
         */
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }

    /**
     * 在 activity 的根视图上注册布局监听，键盘显示状态或高度变化时回调 listener。
     * 可见区域比根视图矮出根视图高度的1/5以上时视为键盘弹出。
     */
    public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1, so the first layout always reports a state.
            int previousKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom;
                int height = decorView.getHeight();
                int keyboardHeight = height - displayHeight;
                // A visible frame that reaches past the decor view is treated as no keyboard.
                if (keyboardHeight < 0) {
                    keyboardHeight = 0;
                }
                // Only changes in the raw gap trigger a callback, so two different gaps below the
                // threshold each report (0, false).
                if (previousKeyboardHeight != keyboardHeight) {
                    // Example: a 1920px view with visible bottom 1200 gives 720 > 384, so the
                    // keyboard counts as visible. A 126px gap stays below the threshold and is
                    // reported as 0 and hidden.
                    boolean visible = keyboardHeight > height / 5;
                    previousKeyboardHeight = keyboardHeight;
                    listener.onSoftKeyBoardChange(visible ? keyboardHeight : 0, visible);
                }
            }
        });
    }
}
