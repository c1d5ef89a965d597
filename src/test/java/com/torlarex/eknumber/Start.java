/*
 * Runs the app's start path as a test so the build can invoke it. It launches at 13.02, 77.59,
 * follows on to the map, then prints the map centre and each marker with its place.
 */
package com.torlarex.eknumber;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

/**
 * The start command of the README (not one of the tests): the launcher under Robolectric, with
 * the phone's last known position set and the stand-in Maps web server running, followed onto
 * the map that it opens. Prints what the map shows.
 */
public class Start extends AppTestBase {

    @Test
    public void start() {
        GoogleMap map = mapOf(openMap(launch(13.02, 77.59)));
        System.out.println("Map centred on " + map.camera.target.latitude + ", " + map.camera.target.longitude);
        for (Marker marker : map.markers) {
            // The marker's title is its index in arraylist, so a non-numeric title would throw
            // NumberFormatException.
            PoleBean place = SecondActivity.arraylist.get(Integer.parseInt(marker.getTitle()));
            // %.2f rounds the printed distance to two decimals, for example 3.456 prints as 3.46.
            System.out.printf("Marker %s at %s, %s: %s, %.2f km%n", marker.getTitle(), marker.getPosition().latitude,
                    marker.getPosition().longitude, place.getAddress(), place.getDistance());
        }
    }
}
