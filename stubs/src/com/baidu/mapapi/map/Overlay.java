/* Stand-in for Baidu Map SDK's Overlay: something drawn on the map (a marker or a line) that can be removed again (not the real SDK). */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;

public abstract class Overlay {

    BaiduMap map;
    int zIndex;
    Bundle extraInfo;

    /** Takes this overlay off the map it was added to. */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    abstract void draw(Canvas canvas, Projection projection, Context context);
}
