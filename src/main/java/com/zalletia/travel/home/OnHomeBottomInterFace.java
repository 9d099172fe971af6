/*
 * Declares the callbacks for the home screen's bottom-bar actions.
 */
package com.zalletia.travel.home;

public interface OnHomeBottomInterFace {
    void OnAccost();
    void OnDiscover();
    void OnHome(boolean isPerformClick);
    void OnLongAccost();
}
