package com.netease.thirdparty.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface that the live capture (lsMediaCapture) shows the camera preview on.
 */
public class LiveSurfaceView extends SurfaceView {

    public LiveSurfaceView(Context context) {
        super(context);
    }

    public LiveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
