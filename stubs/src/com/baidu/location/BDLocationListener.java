/* Stand-in for Baidu Location SDK's BDLocationListener: receives location fixes (not the real SDK). */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
