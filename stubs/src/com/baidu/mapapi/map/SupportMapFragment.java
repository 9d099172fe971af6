/* Stand-in for Baidu Map SDK's SupportMapFragment: a support-library fragment whose view is a stand-in MapView (not the real SDK). */
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mapView == null) {
            mapView = new MapView(getActivity());
        } else if (mapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mapView.getParent()).removeView(mapView);
        }
        return mapView;
    }

    /** The fragment's map view, made here when the fragment has not made its view yet. */
    public MapView getMapView() {
        if (mapView == null) {
            mapView = new MapView(getActivity());
        }
        return mapView;
    }

    public BaiduMap getBaiduMap() {
        return getMapView().getMap();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }
}
