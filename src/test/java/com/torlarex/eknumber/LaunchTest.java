/*
 * Checks that the launcher stores the position and the sorted places, and that the map it opens is
 * centred on that position with a marker for each place. The expected count and nearest address
 * depend on the five places in assets/locations.json.
 */
package com.torlarex.eknumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import utility.Utility;

/** The start, and the map that it opens. */
public class LaunchTest extends AppTestBase {

    @Test
    public void startStoresPositionAndPlacesNearestFirstAndOpensTheMap() {
        SecondActivity launcher = launch(13.02, 77.59);
        // The position is stored as ""+double, so 13.02 reads back as the text "13.02".
        assertEquals("13.02", Utility.getSharedPreferences(app(), "LAT"));
        assertEquals("77.59", Utility.getSharedPreferences(app(), "LONG"));
        assertTrue(Utility.getSharedPreferences(app(), "data").contains("Koramangala, Bengaluru"));
        assertEquals(5, SecondActivity.arraylist.size());
        assertEquals("Hebbal, Bengaluru", SecondActivity.arraylist.get(0).getAddress());
        for (int i = 1; i < 5; i++) {
            assertTrue(SecondActivity.arraylist.get(i - 1).getDistance() <= SecondActivity.arraylist.get(i).getDistance());
        }
        // Comparing the toString of both lists checks every place's lat;lng;address;distance in
        // order, which proves the saved list survives a round trip.
        assertEquals(SecondActivity.arraylist.toString(), Utility.getCartListNew(app()).toString());
        assertEquals(MapShowActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutAPositionSaysSoAndOpensNothing() {
        // No fix is set in this test, so both providers return null.
        SecondActivity launcher = Robolectric.buildActivity(SecondActivity.class).setup().get();
        assertEquals("Current location not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void mapCentresOnThePositionWithOneMarkerPerPlaceTitledByIndex() {
        GoogleMap map = mapOf(openMap(launch(13.02, 77.59)));
        assertEquals(13.02, map.camera.target.latitude, 0);
        assertEquals(77.59, map.camera.target.longitude, 0);
        assertEquals(5, map.markers.size());
        for (int i = 0; i < 5; i++) {
            Marker marker = map.markers.get(i);
            // Titles are the list index as text, which Start relies on to look places up.
            assertEquals("" + i, marker.getTitle());
            assertEquals(SecondActivity.arraylist.get(i).getLati(), marker.getPosition().latitude, 0);
            assertEquals(SecondActivity.arraylist.get(i).getLongi(), marker.getPosition().longitude, 0);
        }
    }
}
