/*
 * Stand-in for Google Maps for Android (no served version has getMap(), and none draws without
 * Play services): the members this app calls, keeping what it puts on the map for tests to see.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private String title;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
