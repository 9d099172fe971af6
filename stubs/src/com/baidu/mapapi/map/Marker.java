/* Stand-in for Baidu Map SDK's Marker: an icon at a position on the map, anchored at the middle of its bottom edge (not the real SDK). */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public final class Marker extends Overlay {

    LatLng position;
    ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
    boolean draggable;

    Marker() {
    }

    public LatLng getPosition() {
        return position;
    }

    /** Sets the frames of an animated icon; this stand-in shows the first frame. */
    public void setIcons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
        if (map != null) {
            map.redraw();
        }
    }

    private Bitmap iconBitmap(Context context) {
        if (icons == null || icons.isEmpty() || icons.get(0) == null) {
            return null;
        }
        return icons.get(0).getBitmap(context);
    }

    /** The screen area of the icon, or null when the marker has no position or icon. */
    Rect screenBounds(Projection projection, Context context) {
        Bitmap bitmap = iconBitmap(context);
        if (position == null || bitmap == null) {
            return null;
        }
        Point p = projection.toScreenLocation(position);
        int left = p.x - bitmap.getWidth() / 2;
        int top = p.y - bitmap.getHeight();
        return new Rect(left, top, left + bitmap.getWidth(), p.y);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Context context) {
        Rect r = screenBounds(projection, context);
        if (r != null) {
            canvas.drawBitmap(iconBitmap(context), r.left, r.top, null);
        }
    }
}
