/*
 * Stand-in for the Maps web APIs that the app calls (reverse geocoding as JSON, directions as
 * XML), on 127.0.0.1. Every answer is computed from its request: the address is made from the
 * coordinates asked for, and the route runs straight from the origin to the destination.
 */
package mapsweb;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class MapsWebServer {

    /**
     * Starts the server on a free port and points the app's "maps.api" setting at it.
     */
    public static HttpServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/maps/api/geocode/json", exchange -> {
            String latlng = query(exchange, "latlng");
            // Always OK with one result holding only formatted_address; real replies carry more
            // fields and other statuses.
            reply(exchange, "{\"status\":\"OK\",\"results\":[{\"formatted_address\":\"Near " + latlng + "\"}]}");
        });
        server.createContext("/maps/api/directions/xml", exchange -> {
            double[] from = point(query(exchange, "origin")), to = point(query(exchange, "destination"));
            // One route, leg and step running straight from origin to destination; real directions
            // give many steps.
            reply(exchange, "<DirectionsResponse><status>OK</status><route><leg><step>"
                    + location("start_location", from) + "<polyline><points>" + encode(from, to) + "</points></polyline>"
                    + location("end_location", to) + "</step></leg></route></DirectionsResponse>");
        });
        server.start();
        System.setProperty("maps.api", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    static String query(HttpExchange exchange, String name) {
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        // A missing parameter gives an empty string, where the real APIs answer INVALID_REQUEST.
        return "";
    }

    static double[] point(String latlng) {
        String[] parts = latlng.split(",");
        return new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    static String location(String tag, double[] point) {
        return "<" + tag + "><lat>" + point[0] + "</lat><lng>" + point[1] + "</lng></" + tag + ">";
    }

    /**
     * Encoded polyline of the points: each coordinate's change in 1e-5 degrees, zigzag-signed, in
     * 5-bit groups offset by 63, with 0x20 set on every group but the last.
     */
    static String encode(double[]... points) {
        StringBuilder out = new StringBuilder();
        long[] last = new long[2];
        for (double[] point : points) {
            for (int c = 0; c < 2; c++) {
                long e5 = Math.round(point[c] * 1e5), delta = e5 - last[c];
                last[c] = e5;
                long value = delta < 0 ? ~(delta << 1) : delta << 1;
                for (; value >= 0x20; value >>= 5) {
                    out.append((char) ((0x20 | (value & 0x1f)) + 63));
                }
                out.append((char) (value + 63));
            }
        }
        return out.toString();
    }

    static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
