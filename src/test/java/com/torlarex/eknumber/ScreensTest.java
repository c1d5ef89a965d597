/*
 * Tests the place list, the address screen, the review screen and the action-bar icons, all under
 * the same GPS fix. A geocoder shadow, enabled per test with @Config, makes the address text
 * predictable from the coordinates. Tests that need stored places call launch first, while some
 * deliberately skip it to cover the empty case.
 */
package com.torlarex.eknumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import utility.Utility;

/** The place list, my address, the review and the navigation. */
public class ScreensTest extends AppTestBase {

    /** The phone's geocoder, answering an address line made of the coordinates asked for. */
    @Implements(Geocoder.class)
    public static class CoordinateGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, lat + " " + lng);
            return Collections.singletonList(address);
        }
    }

    static String text(ActionBarActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void placeListShowsThePlacesNearestFirstWithTheirKm() {
        launch(13.02, 77.59);
        ShowCategory category = openPlaceList();
        ListView list = (ListView) category.findViewById(android.R.id.list);
        assertEquals(5, list.getAdapter().getCount());
        // Starts at 0, so the first row passes with any non-negative distance. Every later row
        // must be no nearer than the one before it.
        double last = 0;
        for (int i = 0; i < 5; i++) {
            TextView km = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtShortkilo);
            // A whole number, or one with one or two decimals, followed by " km".
            assertTrue(km.getText().toString().matches("\\d+(\\.\\d\\d?)? km"));
            double distance = Double.parseDouble(km.getText().toString().replace(" km", ""));
            assertTrue(distance >= last);
            last = distance;
        }
        TextView address = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtCategoryAddress);
        assertEquals("Hebbal, Bengaluru", address.getText().toString());
    }

    @Test
    public void placeListWithNothingCachedClosesItsLoadingDialog() {
        // No launch here, so nothing is cached. The loading dialog must still close rather than
        // stay up.
        ShowCategory category = openPlaceList();
        assertFalse(category.progressDialog.isShowing());
    }

    @Test
    public void placeListWithoutAConnectionSaysSoAndStaysEmpty() {
        launch(13.02, 77.59);
        // A null active network makes Utility.isConnectingToInternet return false.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShowCategory category = openPlaceList();
        assertEquals("Please check internet", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) category.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    @Test
    @Config(shadows = CoordinateGeocoder.class)
    public void myAddressShowsAndSavesTheStoredPositionsAddress() {
        launch(13.02, 77.59);
        ShowAddressInfoActivity info = Robolectric.buildActivity(ShowAddressInfoActivity.class).setup().get();
        // The shadow answers "13.02 77.59", and the screen's text continues after it with a comma.
        assertTrue(text(info, R.id.txtCurrentAddress).startsWith("13.02 77.59,"));
        assertEquals(text(info, R.id.txtCurrentAddress), Utility.getSharedPreferences(app(), "ADDRESS"));
    }

    @Test
    @Config(shadows = CoordinateGeocoder.class)
    public void myAddressLeavesTextAndAddressWhenThePositionIsNotANumber() {
        // Non-numeric coordinates: the screen must leave the text empty and keep the old ADDRESS
        // untouched.
        Utility.setSharedPreference(app(), "LAT", "unknown");
        Utility.setSharedPreference(app(), "LONG", "unknown");
        Utility.setSharedPreference(app(), "ADDRESS", "Old address");
        ShowAddressInfoActivity info = Robolectric.buildActivity(ShowAddressInfoActivity.class).setup().get();
        assertEquals("", text(info, R.id.txtCurrentAddress));
        assertEquals("Old address", Utility.getSharedPreferences(app(), "ADDRESS"));
    }

    /**
     * Launches first so a position is stored, and sets ADDRESS so the review has something to
     * show. The review is built from the intent the address screen starts when btnComment is
     * tapped.
     */
    static RatingActivity openReview() {
        launch(13.02, 77.59);
        Utility.setSharedPreference(app(), "ADDRESS", "MG Road, Bengaluru");
        ShowAddressInfoActivity info = Robolectric.buildActivity(ShowAddressInfoActivity.class).setup().get();
        info.findViewById(R.id.btnComment).performClick();
        return Robolectric.buildActivity(RatingActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
    }

    @Test
    public void reviewKeepsTheRatingAndCommentAndCloses() {
        RatingActivity review = openReview();
        assertEquals("MG Road, Bengaluru", text(review, R.id.txtRatingAddress));
        ((RatingBar) review.findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) review.findViewById(R.id.edtComment)).setText("Easy to reach");
        review.findViewById(R.id.btnSubmit).performClick();
        // setRating(4) reads back as "4.0", because the float is saved with ""+.
        assertEquals("4.0", Utility.getSharedPreferences(app(), "RATING"));
        assertEquals("Easy to reach", Utility.getSharedPreferences(app(), "COMMENT"));
        assertTrue(review.isFinishing());
    }

    @Test
    public void reviewRefusesAnEmptyComment() {
        RatingActivity review = openReview();
        ((EditText) review.findViewById(R.id.edtComment)).setText("  ");
        review.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter a comment", ShadowToast.getTextOfLatestToast());
        // COMMENT stays null because the emptiness check runs before any write.
        assertNull(Utility.getSharedPreferences(app(), "COMMENT"));
        assertFalse(review.isFinishing());
    }

    /** Taps the action bar's icon and returns the screen that it started. */
    static String tap(ActionBarActivity activity, int icon) {
        // The icons live in the action bar's custom view. Reading the next started activity
        // removes it from the queue, so the two taps are checked separately.
        activity.getSupportActionBar().getCustomView().findViewById(icon).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void actionBarIconsOpenTheNamedScreensAndClosingSlides() {
        launch(13.02, 77.59);
        // Each row lists the screen to build, the screen its location icon opens and the screen
        // its category icon opens.
        Class<?>[][] screens = {
                {MapShowActivity.class, ShowAddressInfoActivity.class, ShowCategory.class},
                {MarkerActivity.class, ShowAddressInfoActivity.class, ShowCategory.class},
                {ShowCategory.class, ShowAddressInfoActivity.class, MapShowActivity.class},
                {ShowAddressInfoActivity.class, ShowAddressInfoActivity.class, ShowCategory.class}};
        for (Class<?>[] screen : screens) {
            // asSubclass throws ClassCastException if a listed class is not an ActionBarActivity.
            ActionBarActivity activity = (ActionBarActivity) Robolectric.buildActivity(screen[0].asSubclass(ActionBarActivity.class)).setup().get();
            assertEquals(screen[1].getName(), tap(activity, R.id.location));
            assertEquals(screen[2].getName(), tap(activity, R.id.category));
            activity.finish();
            // finish() must have set slide_in_left as the enter animation and slide_out_right as
            // the exit animation.
            assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
            assertEquals(R.anim.slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
        }
    }
}
