/* Stand-in for Google Play services' Api: names one API a GoogleApiClient may use (not the real library). */
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
