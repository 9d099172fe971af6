/* Stand-in for Baidu Map SDK's MapStatusUpdate: a change of the map's centre and/or zoom (not the real SDK). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    /** New centre, or null to keep the current one. */
    final LatLng target;
    /** New zoom, or NaN to keep the current one. */
    final float zoom;
    /** New overlook, or NaN to keep the current one. */
    final float overlook;

    MapStatusUpdate(LatLng target, float zoom, float overlook) {
        this.target = target;
        this.zoom = zoom;
        this.overlook = overlook;
    }
}
