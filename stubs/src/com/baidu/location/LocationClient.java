/* Stand-in for Baidu Location SDK's LocationClient: there is no positioning here. The fix comes from
 * the Java system property travel.location ("lat,lng", e.g. "30.6574,104.0658"); without it (or when
 * it does not parse) no fix is ever delivered. start() and requestLocation() post one fix to every
 * registered listener on the main looper, and with a scan span of 1000 ms or more one more every span;
 * its city is that of the nearest place the stand-in search SDK knows (LocalPlaces), or null when it
 * knows none (not the real SDK). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalPlaces;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    public static final String LOCATION_PROPERTY = "travel.location";

    /** Accuracy reported with every fix, in metres. */
    private static final float RADIUS = 20f;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        deliver();
        // As the SDK does with a scan span of 1000 ms or more: one fix every span, read afresh.
        if (option != null && option.scanSpan >= 1000) {
            handler.postDelayed(scan, option.scanSpan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (started) {
                deliver();
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /** Asks for one more fix; 0 when one will be delivered, 1 when the client is not started, 6 when there is no location. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        return deliver() ? 0 : 6;
    }

    private static BDLocation configuredLocation() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length != 2) {
            return null;
        }
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        LocalPlaces.Place place = LocalPlaces.nearest(new LatLng(lat, lng));
        return new BDLocation(lat, lng, RADIUS, place == null ? null : place.city);
    }

    private boolean deliver() {
        final BDLocation location = configuredLocation();
        if (location == null) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return true;
    }
}
