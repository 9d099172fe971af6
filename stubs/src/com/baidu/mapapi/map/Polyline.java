/* Stand-in for Baidu Map SDK's Polyline: a line through points on the map (not the real SDK). */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * The SDK's Polyline has public getters and setters for points, colour and width; this stub has
 * none.
 */
public final class Polyline extends Overlay {

    List<LatLng> points;
    int color;
    int width;

    Polyline() {
    }

    @Override
    void draw(Canvas canvas, Projection projection, Context context) {
        if (points == null || points.size() < 2) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point p = projection.toScreenLocation(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        canvas.drawPath(path, paint);
    }
}
