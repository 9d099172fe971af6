/* Stand-in for Baidu Map SDK's UiSettings: map gesture and control switches, kept but without effect on this plain map (not the real SDK). */
package com.baidu.mapapi.map;

public final class UiSettings {

    boolean compassEnabled = true;
    boolean overlookingGesturesEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }
}
