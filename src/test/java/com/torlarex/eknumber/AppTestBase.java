/*
 * Base for the Robolectric tests and for the start command. It starts the web server once per JVM
 * and makes AsyncTasks run on the calling thread. Its helpers set a GPS fix, build activities and
 * reach the map fragment. Call launch before openMap and before any screen that reads the stored
 * position, because SecondActivity is what stores that position and the place list.
 */
package com.torlarex.eknumber;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import mapsweb.MapsWebServer;

/**
 * Runs the app under Robolectric against the stand-in Maps web server, with AsyncTasks run at
 * once; the phone's position is set as its GPS would set it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so every test in the JVM shares one server. It is never stopped.
     */
    static HttpServer server;

    @Before
    public void setUpHost() throws Exception {
        if (server == null) {
            server = MapsWebServer.start();
        }
        // Replacing the executor with Runnable::run makes background work run at once on the test
        // thread. Anything a task posts to the main looper still waits for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs every task already queued on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher with the phone at lat, lng. */
    static SecondActivity launch(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // Only the GPS provider is given a fix, so SecondActivity never falls back to the network
        // provider here.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // setup() runs create, start and resume. SecondActivity has already started the map and
        // finished itself inside onCreate.
        return Robolectric.buildActivity(SecondActivity.class).setup().get();
    }

    /** Follows the launcher onto the map that it opened. */
    static MapShowActivity openMap(SecondActivity launcher) {
        // getNextStartedActivity also takes the intent off the queue, so the launcher's intent can
        // be followed only once.
        return Robolectric.buildActivity(MapShowActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /** Opens the place list and lets its loading task finish. */
    static ShowCategory openPlaceList() {
        ShowCategory category = Robolectric.buildActivity(ShowCategory.class).setup().get();
        idle();
        return category;
    }

    static GoogleMap mapOf(FragmentActivity activity) {
        // A missing fragment with the id map makes findFragmentById return null, and the cast
        // result then throws NullPointerException.
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }
}
