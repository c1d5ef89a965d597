/*
 * One-shot launcher. It takes the last GPS fix, or else the last network fix, and stores it as
 * text. It then reads every place from the bundled JSON and measures each one's distance from that
 * fix with ShowCategory.getDistance. The places are sorted nearest first and published both in the
 * static arraylist and in preferences. Finally it starts MapShowActivity and finishes. The new
 * list is published only after it is fully built and sorted, so a parse failure leaves the earlier
 * list in place.
 */
package com.torlarex.eknumber;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import utility.Utility;

/**
 * Launcher. Saves the phone's last known position under "LAT" and "LONG", caches the places of
 * assets/locations.json under "data", keeps them nearest first in arraylist and in the cart list,
 * and opens the map. Without a known position it only says so.
 */
public class SecondActivity extends ActionBarActivity {
    /**
     * Static, so it is shared across the process. Each successful launch replaces it whole, and
     * nothing here changes it in place.
     */
    public static ArrayList<PoleBean> arraylist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location position = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (position == null) {
            position = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        // With no cached fix from either provider, the activity stores nothing, opens nothing and
        // ends.
        if (position == null) {
            Toast.makeText(getApplicationContext(), "Current location not found", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        Utility.setSharedPreference(getApplicationContext(), "LAT", "" + position.getLatitude());
        Utility.setSharedPreference(getApplicationContext(), "LONG", "" + position.getLongitude());
        try {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // file as one token. An empty file makes next() throw NoSuchElementException, which is
            // caught below.
            String json = new Scanner(getAssets().open("locations.json"), "UTF-8").useDelimiter("\\A").next();
            // The raw JSON is cached before it is parsed, so it is stored even when a later entry
            // fails.
            Utility.setSharedPreference(getApplicationContext(), "data", json);
            JSONArray places = new JSONArray(json);
            ArrayList<PoleBean> list = new ArrayList<>();
            for (int i = 0; i < places.length(); i++) {
                JSONObject obj = places.getJSONObject(i);
                PoleBean bean = new PoleBean();
                bean.setAddress(obj.getString("add"));
                bean.setLati(Double.parseDouble(obj.getString("lat")));
                bean.setLongi(Double.parseDouble(obj.getString("lon")));
                bean.setDistance(ShowCategory.getDistance(position.getLatitude(), position.getLongitude(), bean.getLati(), bean.getLongi()));
                list.add(bean);
            }
            // Sorts by PoleBean.compareTo, that is, by distance ascending, before the list is
            // shared.
            Collections.sort(list);
            arraylist = list;
            Utility.setCartListNew(getApplicationContext(), list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(new Intent(SecondActivity.this, MapShowActivity.class));
        finish();
    }
}
