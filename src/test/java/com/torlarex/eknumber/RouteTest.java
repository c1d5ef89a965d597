/*
 * Follows a place from a map marker, or from a list row, to the intent of the route screen. It
 * then checks what the route screen draws from the web server's directions, and checks
 * getDirection on a hand-written document. All route extras (lat, log, destinationadd, dist) are
 * strings.
 */
package com.torlarex.eknumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.robolectric.Robolectric;

import utility.GMapV2GetRouteDirection;

/** From a tapped place to its drawn route. */
public class RouteTest extends AppTestBase {

    /**
     * Coordinates travel as ""+double text, and the distance has " km" appended, so a distance of
     * 6.5 becomes "6.5 km".
     */
    static void assertRouteTo(PoleBean place, Intent route) {
        assertEquals(MarkerActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("" + place.getLati(), route.getStringExtra("lat"));
        assertEquals("" + place.getLongi(), route.getStringExtra("log"));
        assertEquals(place.getAddress(), route.getStringExtra("destinationadd"));
        assertEquals(place.getDistance() + " km", route.getStringExtra("dist"));
    }

    @Test
    public void tappingAMarkerOpensTheRouteToThatPlace() {
        MapShowActivity map = openMap(launch(13.02, 77.59));
        GoogleMap googleMap = mapOf(map);
        // click returns the listener's own result, so true means the app handled the tap.
        assertTrue(googleMap.click(googleMap.markers.get(2)));
        assertRouteTo(SecondActivity.arraylist.get(2), shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void tappingARowImageOpensTheRouteToThatRow() {
        launch(13.02, 77.59);
        ShowCategory category = openPlaceList();
        ListView list = (ListView) category.findViewById(android.R.id.list);
        // getView builds row 3 with no recycled view, so the tap must use that row's place and not
        // another.
        list.getAdapter().getView(3, null, list).findViewById(R.id.imagecategory).performClick();
        assertRouteTo(SecondActivity.arraylist.get(3), shadowOf(category).getNextStartedActivity());
    }

    @Test
    public void routeScreenDrawsTheRouteAndBothEndsAgainOnEachTap() {
        launch(13.02, 77.59);
        // Setting the extras by hand keeps this test independent of which place a tap would pick.
        Intent in = new Intent(app(), MarkerActivity.class).putExtra("lat", "12.9763").putExtra("log", "77.6033")
                .putExtra("destinationadd", "MG Road, Bengaluru").putExtra("dist", "6.5 km");
        MarkerActivity route = Robolectric.buildActivity(MarkerActivity.class, in).setup().get();
        // Lets the route task's result reach the main thread before the map is read.
        idle();
        GoogleMap map = route.googlemap;
        PolylineOptions line = map.polylines.get(0);
        assertEquals(Color.GREEN, line.getColor());
        List<LatLng> points = line.getPoints();
        // The count and coordinates depend on the directions the web server answers. Point 1
        // matching 13.02 shows the request started at the stored position. Point 2 matching
        // 77.6033 shows it ended at the destination extra.
        assertEquals(4, points.size());
        assertEquals(13.02, points.get(1).latitude, 1e-9);
        assertEquals(77.6033, points.get(2).longitude, 1e-9);
        // Marker 1's title is "Destination:", then the dist extra, a space and the address.
        assertTrue(map.markers.get(0).getTitle().startsWith("Current;"));
        assertEquals(13.02, map.markers.get(0).getPosition().latitude, 0);
        assertEquals("Destination:6.5 km MG Road, Bengaluru", map.markers.get(1).getTitle());
        assertEquals(12.9763, map.markers.get(1).getPosition().latitude, 0);

        // Tapping linearroute draws again without clearing the map, so the line and both markers
        // are each added a second time.
        route.findViewById(R.id.linearroute).performClick();
        idle();
        assertEquals(2, map.polylines.size());
        assertEquals(4, map.markers.size());
    }

    @Test
    public void routeScreenWithoutExtrasDrawsNothing() {
        launch(13.02, 77.59);
        // With no extras nothing is drawn, not even the start marker.
        MarkerActivity route = Robolectric.buildActivity(MarkerActivity.class).setup().get();
        idle();
        assertTrue(route.googlemap.polylines.isEmpty());
        assertTrue(route.googlemap.markers.isEmpty());
    }

    @Test
    public void directionReadsEachStepsStartPolylineAndEndInOrder() throws Exception {
        // Two steps. The second has an empty polyline, so it adds only its start and end points.
        String xml = "<DirectionsResponse><route><leg>"
                + "<step><start_location><lat>1</lat><lng>2</lng></start_location>"
                + "<polyline><points>_p~iF~ps|U_ulLnnqC_mqNvxq`@</points></polyline>"
                + "<end_location><lat>3</lat><lng>4</lng></end_location></step>"
                + "<step><start_location><lat>5</lat><lng>6</lng></start_location>"
                + "<polyline><points></points></polyline>"
                + "<end_location><lat>7</lat><lng>8</lng></end_location></step>"
                + "</leg></route></DirectionsResponse>";
        List<LatLng> points = new GMapV2GetRouteDirection().getDirection(DocumentBuilderFactory.newInstance()
                .newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
        // Order within each step is start, decoded points, end. The polyline decodes to
        // 38.5,-120.2, then 40.7,-120.95, then 43.252,-126.453, each point built as a delta from
        // the one before.
        double[] expected = {1, 2, 38.5, -120.2, 40.7, -120.95, 43.252, -126.453, 3, 4, 5, 6, 7, 8};
        assertEquals(expected.length / 2, points.size());
        for (int i = 0; i < points.size(); i++) {
            assertEquals(expected[2 * i], points.get(i).latitude, 1e-9);
            assertEquals(expected[2 * i + 1], points.get(i).longitude, 1e-9);
        }
    }
}
