/*
 * Receives network-status broadcasts whose action is NAMESPACE plus a fixed suffix. It can be
 * registered with a Context or with a LocalBroadcastManager, and it must be unregistered through
 * the same one. An intent with the matching action passes its status extra to onValue, which
 * subclasses override to react.
 */
package com.zalletia.travel.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alexbbb.uploadservice.UploadService;

public class CheckNetServerReceiver extends BroadcastReceiver {

    public static final String STATUS = "netvalue";
    public static final int STATUS_UnDe=1;
    public static final int STATUS_Open=2;
    public static final int STATUS_Close=3;

    private static final String BROADCAST_ACTION_SUFFIX = ".CheckNetServerReceiver.broadcast.status";
    /**
     * Read on every call of getActionBroadcast, so the registered filter and the check in
     * onReceive only agree while this value stays unchanged.
     */
    public static String NAMESPACE = "com.zalletia.travel.base";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = getActionBroadcast();
        if (intent == null || !action.equals(intent.getAction()))
            return;

        // Only STATUS_Open and STATUS_Close reach onValue. STATUS_UnDe, a missing extra (read as
        // 0) and any other value are dropped.
        switch (intent.getIntExtra(STATUS, 0)) {
            case STATUS_Open:
                onValue(STATUS_Open);
                break;
            case STATUS_Close:
                onValue(STATUS_Close);
                break;
            default:
                break;

        }
    }
    public void onValue(int status)
    {}
    public static String getActionBroadcast() {
        return NAMESPACE + BROADCAST_ACTION_SUFFIX;
    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getActionBroadcast());
        context.registerReceiver(this, intentFilter);
    }
    public void registerB(LocalBroadcastManager manager) {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getActionBroadcast());
        manager.registerReceiver(this, intentFilter);
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }
    public void unregisterB(LocalBroadcastManager manager) {
        manager.unregisterReceiver(this);
    }

}
