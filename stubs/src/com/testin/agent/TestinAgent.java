/* Stand-in for the Testin crash SDK's TestinAgent: keeps the user name and the last breadcrumbs in
 * memory (crash reports saved by the stand-in include them); nothing is sent (not the real SDK). */
package com.testin.agent;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TestinAgent {

    private static final int MAX_BREADCRUMBS = 50;

    private static final List<String> breadcrumbs = new ArrayList<String>();
    private static String userInfo;

    public static synchronized void leaveBreadcrumb(String breadcrumb) {
        if (breadcrumbs.size() == MAX_BREADCRUMBS) {
            breadcrumbs.remove(0);
        }
        breadcrumbs.add(breadcrumb);
        Log.d("TestinAgent", breadcrumb);
    }

    public static synchronized void setUserInfo(String info) {
        userInfo = info;
    }

    /** The breadcrumbs left so far, oldest first. */
    public static synchronized List<String> getBreadcrumbs() {
        return new ArrayList<String>(breadcrumbs);
    }

    public static synchronized String getUserInfo() {
        return userInfo;
    }
}
