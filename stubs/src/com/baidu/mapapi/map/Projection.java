/* Stand-in for Baidu Map SDK's Projection: converts between map coordinates and map view pixels with a Web Mercator projection of 256 * 2^zoom pixels around the globe (not the real SDK). */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Unlike the SDK's Projection, this one ignores map rotation and overlook, so points land where a
 * flat, unrotated map would put them.
 */
public final class Projection {

    private final LatLng center;
    private final float zoom;
    private final int width;
    private final int height;

    Projection(LatLng center, float zoom, int width, int height) {
        this.center = center;
        this.zoom = zoom;
        this.width = width;
        this.height = height;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, zoom);
    }

    private static double worldX(double lng, double size) {
        return (lng + 180.0) / 360.0 * size;
    }

    private static double worldY(double lat, double size) {
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize();
        double x = width / 2.0 + worldX(latLng.longitude, size) - worldX(center.longitude, size);
        double y = height / 2.0 + worldY(latLng.latitude, size) - worldY(center.latitude, size);
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double size = worldSize();
        double x = worldX(center.longitude, size) + point.x - width / 2.0;
        double y = worldY(center.latitude, size) + point.y - height / 2.0;
        double lng = x / size * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lng);
    }
}
