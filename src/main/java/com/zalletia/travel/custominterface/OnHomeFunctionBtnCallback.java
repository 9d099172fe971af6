package com.zalletia.travel.custominterface;

import android.view.View;

/**
 * 首页功能按钮点击事件回调
 */

public interface OnHomeFunctionBtnCallback {
    /**
     * 点击主页
     */
    void OnHomeClick(View view);

    /**
     * 点击景区
     */
    void OnSceneryClick(View view);

    /**
     * 点击行程
     */
    void OnTripClick(View view);

    /**
     * 点击发现
     */
    void OnDiscoverClick(View view);

    /**
     * 点击我
     */
    void OnAccostClick(View view);

    /**
     * 长按我
     */
    void OnAccostLongClick(View view);


}
