/* Stand-in for Baidu Map SDK's MapView: a plain view (no map tiles) that draws the overlays and own location of its BaiduMap on a light background, pans on drag and reports taps on markers and on the map (not the real SDK). */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private BaiduMap map;
    private final Paint locationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        map = new BaiduMap(this);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xF5, 0xF3, 0xEE));
        locationPaint.setColor(Color.rgb(0x2D, 0x8C, 0xF0));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** This map has no zoom buttons to show or hide. */
    public void showZoomControls(boolean show) {
    }

    /**
     * Empty here, unlike the SDK, where onPause and onResume pause and resume the map's rendering
     * and belong in the host activity's matching lifecycle methods.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Only clears the overlays and the info window, while the SDK's onDestroy also releases the
     * map's own resources.
     */
    public void onDestroy() {
        map.clear();
    }

    void showInfoView(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void removeInfoView(View view) {
        removeView(view);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow();
        if (window != null && window.view.getParent() == this) {
            // The window's bottom centre sits yOffset pixels from its point.
            Point p = map.getProjection().toScreenLocation(window.position);
            int w = window.view.getMeasuredWidth();
            int h = window.view.getMeasuredHeight();
            int l = p.x - w / 2;
            int t = p.y + window.yOffset - h;
            window.view.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Projection projection = map.getProjection();
        for (Overlay overlay : map.overlays()) {
            overlay.draw(canvas, projection, getContext());
        }
        MyLocationData location = map.myLocationShown();
        if (location != null) {
            Point p = projection.toScreenLocation(new LatLng(location.latitude, location.longitude));
            MyLocationConfiguration config = map.myLocationConfiguration();
            android.graphics.Bitmap icon = config != null && config.customMarker != null
                    ? config.customMarker.getBitmap(getContext()) : null;
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2, p.y - icon.getHeight() / 2, null);
            } else {
                canvas.drawCircle(p.x, p.y, 12, locationPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    dragging = true;
                    map.dragStarted();
                }
                if (dragging) {
                    // Moving the finger right moves the map right, so the centre goes left.
                    Projection projection = map.getProjection();
                    MapStatus status = map.getMapStatus();
                    Point center = projection.toScreenLocation(status.target);
                    center.offset(Math.round(lastX - event.getX()), Math.round(lastY - event.getY()));
                    map.changeStatus(projection.fromScreenLocation(center), status.zoom, status.overlook, false);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    map.dragFinished();
                } else {
                    map.onTap(Math.round(event.getX()), Math.round(event.getY()));
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    map.dragFinished();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
