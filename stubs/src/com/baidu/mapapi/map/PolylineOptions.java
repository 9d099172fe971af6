/* Stand-in for Baidu Map SDK's PolylineOptions: points, colour and width of a line to add (not the real SDK). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public final class PolylineOptions extends OverlayOptions {

    private List<LatLng> points;
    private int color = 0xFF000000;
    private int width = 5;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    @Override
    Overlay createOverlay() {
        Polyline line = new Polyline();
        line.points = points;
        line.color = color;
        line.width = width;
        return line;
    }
}
