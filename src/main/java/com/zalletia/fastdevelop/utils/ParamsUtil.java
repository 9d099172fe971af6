/*
 * Scales design-sheet pixel sizes to the device by one factor, screen width over 1080, computed
 * once and shared through a lazily created singleton.
 */
package com.zalletia.fastdevelop.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 按1080p设计稿换算控件尺寸：设计稿上的px值乘以 屏幕宽度/1080。
 */
public class ParamsUtil {

    private static final float DESIGN_WIDTH = 1080f;

    private static ParamsUtil instance;

    private final float scale;

    private ParamsUtil(Context context) {
        // Read only when the singleton is created, so a later change of screen width, such as
        // rotation, does not update scale.
        scale = FDDisplayManagerUtil.getWidth(context) / DESIGN_WIDTH;
    }

    public static synchronized ParamsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ParamsUtil(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * 按设计稿尺寸设置控件宽高，例如1080宽的设计稿上102x102，在720宽的屏上为68x68。
     * 控件还没有LayoutParams时新建一个。
     */
    public void setViewSize1080P(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Rounded to the nearest pixel: a design value of 50 becomes 33 on a 720-wide screen
        // (33.3).
        int w = Math.round(width * scale);
        int h = Math.round(height * scale);
        if (params == null) {
            params = new ViewGroup.LayoutParams(w, h);
        } else {
            params.width = w;
            params.height = h;
        }
        view.setLayoutParams(params);
    }
}
