/* Stand-in for Baidu Map SDK's OverlayOptions: the description from which BaiduMap.addOverlay builds an overlay (not the real SDK). */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** Builds the overlay that these options describe. */
    abstract Overlay createOverlay();
}
