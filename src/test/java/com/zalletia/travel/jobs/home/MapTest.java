/*
 * Fixes the user's location through the "travel.location" system property, hosts MapFragment, and
 * reads its Baidu map's markers by their "name" extra. It checks that one spot is in view at first
 * and two after zooming out. It then taps a marker's screen point and checks that
 * ScenicSpotActivity starts with that spot's name and latitude.
 */
package com.zalletia.travel.jobs.home;

import static com.zalletia.travel.jobs.home.Tabs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.ScenicSpotActivity;
import com.zalletia.travel.home.MapFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The map of scenic spots around the user, drawn as cluster markers (MapFragment, Cluster). */
@RunWith(AppTestRunner.class)
public class MapTest {

    @After
    public void noFixAndLetAnswersLand() {
        // Clears the fixed location after each test, so no later test starts with it set.
        System.clearProperty("travel.location");
        Tabs.quiet();
    }

    /**
     * The bounds span latitude -89 to 89 and longitude -179 to 179, which covers almost the whole
     * globe, so this returns markers far outside the visible view.
     */
    static List<Marker> markers(BaiduMap map) {
        return map.getMarkersInBounds(new LatLngBounds(new LatLng(89, 179), new LatLng(-89, -179)));
    }

    static List<String> names(BaiduMap map) {
        List<String> out = new ArrayList<>();
        for (Marker m : markers(map)) {
            out.add(m.getExtraInfo().getString("name"));
        }
        return out;
    }

    @Test
    public void mapShowsTheSpotsInViewAroundTheUserAndZoomingOutBringsInMore() {
        // The property must be set before the fragment is hosted, so the map starts centred on
        // that point.
        System.setProperty("travel.location", "29.55,103.77");
        MapFragment fragment = Tabs.host(new MapFragment());
        SupportMapFragment mapFragment = (SupportMapFragment) fragment.getActivity().getSupportFragmentManager().findFragmentById(R.id.map);
        BaiduMap map = mapFragment.getBaiduMap();
        assertTrue(until(() -> names(map).equals(Arrays.asList("乐山大佛"))));

        // One zoom-out step must bring a second marker, "峨眉山", into the named set.
        fragment.getView().findViewById(R.id.imgbnt_zoom_minus).performClick();
        assertTrue(until(() -> names(map).size() == 2));
        assertTrue(names(map).containsAll(Arrays.asList("乐山大佛", "峨眉山")));

        // names iterates markers(map) in the same order, so its index picks the matching marker.
        Marker emei = markers(map).get(names(map).indexOf("峨眉山"));
        Point p = map.getProjection().toScreenLocation(emei.getPosition());
        long t = SystemClock.uptimeMillis();
        // Sends a down and an up event 50 ms apart, 2 px above the marker's projected point,
        // making a tap the map reads as hitting that marker.
        mapFragment.getMapView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
        mapFragment.getMapView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
        Intent spot = Tabs.started(fragment.getActivity(), ScenicSpotActivity.class);
        assertEquals("峨眉山", spot.getStringExtra("secname"));
        // The latitude arrives as a string extra and is parsed, then compared with 29.601 to
        // within 1e-6.
        assertEquals(29.601, Double.parseDouble(spot.getStringExtra("latitude")), 1e-6);
    }
}
