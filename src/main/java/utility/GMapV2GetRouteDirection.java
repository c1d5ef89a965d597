/*
 * Builds a Directions request from two LatLngs, fetches it over HTTP and parses the XML reply into
 * a DOM. getDirection then flattens every step into its start point, its decoded polyline points
 * and its end point. getDocument returns null on any failure, so a caller must check for null
 * before passing the result on. getDirection assumes every step holds each tag it reads.
 */
package utility;

import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Fetches a route from the Maps Directions web API as XML and reads its points.
 */
public class GMapV2GetRouteDirection {

    /**
     * Base address of the Maps web APIs. The system property "maps.api" points it elsewhere.
     */
    public static String mapsApi() {
        // The property is read on every call, so setting it later still takes effect. The value
        // must carry no trailing slash, because the paths appended to it begin with '/'.
        return System.getProperty("maps.api", "http://maps.googleapis.com");
    }

    /**
     * The route from start to end for the given mode ("driving"), or null when it can't be had.
     */
    public Document getDocument(LatLng start, LatLng end, String mode) {
        // Coordinates use Java's double text, for example origin=13.02,77.59. The mode is appended
        // exactly as given.
        String url = mapsApi() + "/maps/api/directions/xml?origin=" + start.latitude + "," + start.longitude
                + "&destination=" + end.latitude + "," + end.longitude + "&sensor=false&units=metric&mode=" + mode;
        DefaultHttpClient client = new DefaultHttpClient();
        // try-with-resources closes the response stream first, and then the finally block shuts
        // down the connections of this per-call client.
        try (InputStream in = client.execute(new HttpGet(url)).getEntity().getContent()) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * The route's points in order: each step's start, its decoded polyline, its end.
     */
    public ArrayList<LatLng> getDirection(Document doc) {
        ArrayList<LatLng> points = new ArrayList<>();
        // getElementsByTagName searches the whole document in document order, so the steps of
        // every leg arrive in sequence.
        NodeList steps = doc.getElementsByTagName("step");
        for (int i = 0; i < steps.getLength(); i++) {
            Element step = (Element) steps.item(i);
            points.add(location(step, "start_location"));
            points.addAll(decodePoly(text(step, "points")));
            points.add(location(step, "end_location"));
        }
        return points;
    }

    private static LatLng location(Element step, String tag) {
        // Takes the first matching descendant. A missing tag makes item(0) null, and the code that
        // follows throws NullPointerException.
        Element location = (Element) step.getElementsByTagName(tag).item(0);
        return new LatLng(Double.parseDouble(text(location, "lat")), Double.parseDouble(text(location, "lng")));
    }

    private static String text(Element parent, String tag) {
        return parent.getElementsByTagName(tag).item(0).getTextContent();
    }

    /**
     * Decodes an encoded polyline: per point, the latitude and longitude change in 1e-5 degrees,
     * zigzag-signed, in 5-bit groups offset by 63, a set 0x20 bit meaning more groups follow.
     */
    private static ArrayList<LatLng> decodePoly(String encoded) {
        ArrayList<LatLng> poly = new ArrayList<>();
        int index = 0;
        // Running totals for latitude and longitude. Each point is a delta from the previous
        // point, and the totals start at 0,0 on every call.
        int[] coords = new int[2];
        while (index < encoded.length()) {
            for (int c = 0; c < 2; c++) {
                int b, shift = 0, result = 0;
                do {
                    // An empty string yields no points. A string that ends partway through a value
                    // makes charAt throw StringIndexOutOfBoundsException.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // An odd result means a negative delta. For "_p~iF" the groups add up to 7700000,
                // which is even, giving 3850000, or 38.5 degrees. For "~ps|U" they add up to
                // 24039999, which is odd, so ~(12019999) gives -12020000, or -120.2 degrees.
                coords[c] += (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            poly.add(new LatLng(coords[0] / 1E5, coords[1] / 1E5));
        }
        return poly;
    }
}
