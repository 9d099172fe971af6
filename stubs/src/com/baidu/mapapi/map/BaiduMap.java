/* Stand-in for Baidu Map SDK's BaiduMap: the state of one map view - status (centre, zoom, bounds), the overlays added, the info window and own-location layer - and its listeners; listeners are called on the main looper (not the real SDK). */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    /** Size used for the bounds while the map view has not been laid out yet. */
    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 800;
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 21;

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();

    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private float overlook = 0;

    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;

    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedCallback mapLoadedCallback;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    private int viewWidth() {
        return mapView.getWidth() > 0 ? mapView.getWidth() : DEFAULT_WIDTH;
    }

    private int viewHeight() {
        return mapView.getHeight() > 0 ? mapView.getHeight() : DEFAULT_HEIGHT;
    }

    public Projection getProjection() {
        return new Projection(target, zoom, viewWidth(), viewHeight());
    }

    public MapStatus getMapStatus() {
        Projection projection = getProjection();
        LatLng northeast = projection.fromScreenLocation(new Point(viewWidth(), 0));
        LatLng southwest = projection.fromScreenLocation(new Point(0, viewHeight()));
        return new MapStatus(target, zoom, overlook, new LatLngBounds(northeast, southwest));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public final Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        // Stable sort: higher z-index is drawn later (on top); equal ones keep their order.
        Collections.sort(overlays, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
            }
        });
        redraw();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        redraw();
    }

    /** The markers on the map whose position lies inside the bounds. */
    public List<Marker> getMarkersInBounds(LatLngBounds bounds) {
        List<Marker> result = new ArrayList<Marker>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                LatLng p = ((Marker) overlay).getPosition();
                if (p != null && p.latitude >= bounds.southwest.latitude && p.latitude <= bounds.northeast.latitude
                        && p.longitude >= bounds.southwest.longitude && p.longitude <= bounds.northeast.longitude) {
                    result.add((Marker) overlay);
                }
            }
        }
        return result;
    }

    List<Overlay> overlays() {
        return overlays;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        redraw();
    }

    public void setMapStatus(MapStatusUpdate update) {
        LatLng newTarget = update.target != null ? update.target : target;
        float newZoom = Float.isNaN(update.zoom) ? zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        float newOverlook = Float.isNaN(update.overlook) ? overlook : update.overlook;
        changeStatus(newTarget, newZoom, newOverlook, true);
    }

    /** Same as setMapStatus: this map has no animation. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /**
     * Applies a new status. When it differs from the current one the status-change listener gets
     * start, change and finish (posted, or only change while a drag goes on).
     */
    void changeStatus(LatLng newTarget, float newZoom, float newOverlook, boolean finished) {
        boolean changed = newTarget.latitude != target.latitude || newTarget.longitude != target.longitude
                || newZoom != zoom || newOverlook != overlook;
        target = newTarget;
        zoom = newZoom;
        overlook = newOverlook;
        if (!changed) {
            return;
        }
        mapView.requestLayout();
        redraw();
        final MapStatus status = getMapStatus();
        if (finished) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (statusChangeListener != null) {
                        statusChangeListener.onMapStatusChangeStart(status);
                        statusChangeListener.onMapStatusChange(status);
                        statusChangeListener.onMapStatusChangeFinish(status);
                    }
                }
            });
        } else if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(status);
        }
    }

    void dragStarted() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(getMapStatus());
        }
    }

    void dragFinished() {
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeFinish(getMapStatus());
        }
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** The map counts as loaded once it exists, so the callback is posted right away. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && mapLoadedCallback == callback) {
                    callback.onMapLoaded();
                }
            }
        });
    }

    /** A tap on the map view: the top-most marker under it, else a map click. */
    void onTap(int x, int y) {
        // Taps here only ever reach onMarkerClick or onMapClick; onMapPoiClick is never called,
        // unlike the SDK, which calls it when a labelled point of the base map is tapped.
        Projection projection = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker) {
                android.graphics.Rect r = ((Marker) overlay).screenBounds(projection, mapView.getContext());
                if (r != null && r.contains(x, y)) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick((Marker) overlay);
                    }
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point(x, y)));
        }
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        mapView.showInfoView(window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeInfoView(infoWindow.view);
            infoWindow = null;
        }
    }

    InfoWindow infoWindow() {
        return infoWindow;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw();
    }

    /** In FOLLOWING mode the map is centred on each new location. */
    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (myLocationConfiguration != null
                && myLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
        }
        redraw();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        redraw();
    }

    MyLocationData myLocationShown() {
        return myLocationEnabled ? myLocationData : null;
    }

    MyLocationConfiguration myLocationConfiguration() {
        return myLocationConfiguration;
    }

    /**
     * Only the flag is kept, and nothing in this map reads it, so no traffic layer is ever drawn,
     * unlike the SDK, which shows real-time traffic on the map while it is enabled.
     */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    void redraw() {
        mapView.invalidate();
    }
}
