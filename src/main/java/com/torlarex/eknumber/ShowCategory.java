/*
 * Lists places read from JSON text stored in shared preferences, each with its distance from the
 * user's stored position. onCreate builds the action bar, a blocking progress dialog and an
 * adapter over categorylist, then starts GetCategoryTask when a connection exists. The task
 * returns the stored text; onPostExecute parses it, fills and sorts categorylist and refreshes the
 * adapter. onClick switches screens from the action bar icons, or opens a map for a tapped row,
 * whose index comes from the view tag.
 */
package com.torlarex.eknumber;

import adapter.CustomAdapterCategory;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

import utility.GMapV2GetRouteDirection;
import utility.Utility;

public class ShowCategory extends ActionBarActivity implements View.OnClickListener {
    ActionBar actionBar;
    ListView list;
    String distance;
    MarkerOptions markeroption, markerOptions;
    String lat, lon, address;

    Document document;
    ArrayList<PoleBean> categorylist = new ArrayList<>();
    BaseAdapter adapter;

    Dialog progressDialog;
    static Boolean blncategory = true;
    private ArrayList<PoleBean> modellist = new ArrayList<>();
    LatLng fromPosition, toPosition;
    GMapV2GetRouteDirection v2GetRouteDirection;
    ImageView location, category;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_activity);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        actionBar = getSupportActionBar();
        final View actionbar = getLayoutInflater().inflate(R.layout.actionbar, null);
        getSupportActionBar().setCustomView(actionbar);

        Drawable d = getResources().getDrawable(R.drawable.ic_actionbar);
        getSupportActionBar().setBackgroundDrawable(d);
        modellist = Utility.getCartListNew(getApplicationContext());
        location = (ImageView) actionbar.findViewById(R.id.location);
        category = (ImageView) actionbar.findViewById(R.id.category);
        location.setOnClickListener(this);
        category.setOnClickListener(this);
        // A full-screen translucent dialog with a custom layout serves as the loading indicator;
        // it cannot be cancelled, so it stays up until onPostExecute dismisses it.
        progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.setCancelable(false);

        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progress_dailog);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        list = (ListView) findViewById(android.R.id.list);

        // The adapter holds the same categorylist instance that the task fills later, which is why
        // notifyDataSetChanged alone is enough to show the rows.
        adapter = new CustomAdapterCategory(getApplicationContext(), categorylist, this);
        if (Utility.isConnectingToInternet(getApplicationContext())) {
            new GetCategoryTask().execute();

        } else {
            // Without a connection the task never starts, so the progress dialog is never shown
            // and the list stays empty.
            Toast.makeText(getApplicationContext(), "Please check internet", Toast.LENGTH_SHORT).show();
        }

        // Attaching the adapter after starting the task is fine because onPostExecute runs on the
        // main thread only after onCreate has returned.
        list.setAdapter(adapter);
    }


    // Distance between the two points in kilometres
    static double getDistance(double currentLat, double currentLong, double lat, double longi) {

        double dist = 0;
        Location loc1 = new Location("");
        loc1.setLatitude(currentLat);
        loc1.setLongitude(currentLong);


        Location loc2 = new Location("");
        loc2.setLatitude(lat);
        loc2.setLongitude(longi);

        // Location.distanceTo gives the great-circle distance in metres as a float; for example
        // 1500 m becomes 1.5 km.
        float distanceInMeters = loc1.distanceTo(loc2);

        dist = distanceInMeters / 1000;

        return dist;
    }

    public String loadJSONFromAsset() {
        String json;
        try {
            // Reads the whole asset into one buffer sized from available(), decoded as UTF-8; an
            // IOException yields null.
            InputStream is = getApplicationContext().getAssets().open("locations.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            json = null;
        }
        return json;
    }

    class GetCategoryTask extends AsyncTask<String, String, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("Loading...");
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<NameValuePair> listNameValuePairs = new ArrayList<NameValuePair>();
            listNameValuePairs.add(new BasicNameValuePair("lat1", Utility.getSharedPreferences(getApplicationContext(), "LAT")));
            listNameValuePairs.add(new BasicNameValuePair("lon1", Utility.getSharedPreferences(getApplicationContext(), "LONG")));

            // No request is made here: the result is whatever JSON text was saved earlier under
            // the data key, or null when nothing was saved.
            String result = Utility.getSharedPreferences(getApplicationContext(), "data");
            Log.e("Result is....", result + "=====");
            listNameValuePairs.clear();
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The result is parsed only when the text contains a "1"; the dialog is dismissed either way.
            if (result != null && result.contains("1")) {

                try {
                    // The text must be a JSON array of objects carrying lat, lon and add as
                    // strings holding numbers or text; a missing key or bad number jumps to the
                    // catch, keeping the rows already added.
                    JSONArray jsonArry = new JSONArray(result);
                    for (int i = 0; i < jsonArry.length(); i++) {
                        JSONObject obj = jsonArry.getJSONObject(i);
                        obj.getString("distance");
                        // The user's position is read again for every element, so all rows use the
                        // same stored coordinates.
                        double currentLat = Double.parseDouble(Utility.getSharedPreferences(getApplicationContext(), "LAT"));
                        double currentLong = Double.parseDouble(Utility.getSharedPreferences(getApplicationContext(), "LONG"));
                        String latitude = obj.getString("lat");
                        String longitude = obj.getString("lon");
                        double dist = getDistance(currentLat, currentLong, Double.parseDouble(latitude), Double.parseDouble(longitude));
                        String address = obj.getString("add");
                        PoleBean bean = new PoleBean();
                        bean.setAddress(address);

                        bean.setDistance(dist);
                        bean.setLati(Double.parseDouble(latitude));
                        bean.setLongi(Double.parseDouble(longitude));
                        categorylist.add(bean);
                    }
                    // Ordering follows PoleBean's own compareTo, and the adapter reflects the new
                    // order once notified.
                    Collections.sort(categorylist);

                    Log.e("distance  lat and lon &address ............", distance + "," + lat + "," + lon + "," + address);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even after a parse error, so any rows parsed before the failure are still
                // shown.
                adapter.notifyDataSetChanged();
            }
            progressDialog.dismiss();
        }
    }

    public ProgressDialog showProgress(String msg) {
        // Shows the shared dialog built in onCreate; the message argument is not displayed.
        progressDialog.show();
        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location:
                Intent in1 = new Intent(ShowCategory.this, ShowAddressInfoActivity.class);
                startActivity(in1);
                finish();
                break;

            case R.id.category:
                Intent in = new Intent(ShowCategory.this, MapShowActivity.class);
                startActivity(in);
                finish();
                break;

            case R.id.imagecategory:
                // Each row image carries its position as its tag text, so "3" selects the fourth
                // entry.
                int pos = Integer.valueOf(v.getTag().toString());
                try {

                    // Coordinates are turned into strings by concatenation, e.g. 12.97 becomes
                    // "12.97", and MarkerActivity receives them under the keys lat and log.
                    String destinationlat = "" + categorylist.get(pos).getLati();
                    String destinationlon = "" + categorylist.get(pos).getLongi();

                    Intent in2 = new Intent(ShowCategory.this, MarkerActivity.class);
                    in2.putExtra("lat", destinationlat);
                    in2.putExtra("log", destinationlon);
                    // Address and distance come from modellist, loaded from Utility.getCartListNew
                    // in onCreate, using the same position as categorylist.
                    String address = modellist.get(pos).getAddress();
                    in2.putExtra("destinationadd", address);
                    // The distance is sent as display text with a unit suffix, for example "1.5
                    // km".
                    in2.putExtra("dist", "" + modellist.get(pos).getDistance() + " km");
                    startActivity(in2);

                } catch (Exception e) {
                    // An out-of-range position or any other failure is only logged, and no map
                    // screen opens.
                    e.printStackTrace();
                }

                break;
            default:

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
