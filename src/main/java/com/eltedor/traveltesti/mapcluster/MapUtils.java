package com.eltedor.traveltesti.mapcluster;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;

/**
 * Map arithmetic for clustering.
 */
public class MapUtils {

    /**
     * Grows the box by gridSize screen pixels on every side, at the map's current zoom.
     */
    public static MBound getExtendedBounds(BaiduMap baiduMap, MBound bound, int gridSize) {
        Projection projection = baiduMap.getProjection();
        Point rightTop = projection.toScreenLocation(new LatLng(bound.getRightTopLat(), bound.getRightTopLng()));
        Point leftBottom = projection.toScreenLocation(new LatLng(bound.getLeftBottomLat(), bound.getLeftBottomLng()));
        // Screen y grows downwards: the north-east corner moves up and right.
        rightTop.x += gridSize;
        rightTop.y -= gridSize;
        leftBottom.x -= gridSize;
        leftBottom.y += gridSize;
        LatLng newRightTop = projection.fromScreenLocation(rightTop);
        LatLng newLeftBottom = projection.fromScreenLocation(leftBottom);
        return new MBound(newRightTop.latitude, newRightTop.longitude, newLeftBottom.latitude, newLeftBottom.longitude);
    }
}
