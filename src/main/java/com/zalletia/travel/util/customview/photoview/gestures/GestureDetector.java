/*
 * Touch detector contract: takes MotionEvents, reports scaling or dragging, and forwards gestures
 * to a listener.
 */
package com.zalletia.travel.util.customview.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent event);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

}
