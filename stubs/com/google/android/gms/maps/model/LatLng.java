/*
 * Stand-in for Google Maps for Android (no served version has getMap(), and none draws without
 * Play services): the members this app calls, keeping what it puts on the map for tests to see.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude, longitude;

    public LatLng(double latitude, double longitude) {
        // Not clamped or wrapped, unlike real LatLng.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
