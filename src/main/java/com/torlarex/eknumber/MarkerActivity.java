/*
 * Draws a driving route from the device position saved in shared preferences to the destination
 * passed by MapShowActivity, with a marker at each end. onCreate reverse geocodes the current
 * position through the platform Geocoder into currentadd, reads the lat, log, dist and
 * destinationadd extras, then calls Direction. Direction fills fromPosition and toPosition and
 * starts GetRouteTask. That task loads the route document off the main thread, then its
 * onPostExecute draws the polyline and markers from those same fields. Tapping linearroute repeats
 * Direction, so each tap adds another polyline and another pair of markers.
 */
package com.torlarex.eknumber;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;

import utility.GMapV2GetRouteDirection;
import utility.Utility;

public class MarkerActivity extends ActionBarActivity implements View.OnClickListener {
   ActionBar actionBar;
    ImageView category, location;
    LinearLayout linearroute;
    Dialog progressDialog;
    List<Address> addresses;
    String title="";
    GoogleMap googlemap;
    /**
     * Set from the intent's "lat" and "log" extras; Direction reads them to build toPosition.
     */
    Double destinationlat,destinationlon;
    GMapV2GetRouteDirection v2GetRouteDirection;
    MarkerOptions markerOptions;
    /**
     * currentadd stays "" when reverse geocoding fails, and it becomes part of the start marker's
     * title.
     */
    String currentadd="",destinationadd;
    LatLng fromPosition, toPosition;
    Document document;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marker);
         actionBar = getSupportActionBar();
        Drawable d = getResources().getDrawable(R.drawable.ic_actionbar);
        getSupportActionBar().setBackgroundDrawable(d);
        LayoutInflater inflator = getLayoutInflater();
        View actionbar = inflator.inflate(R.layout.actionbar, null);

        getSupportActionBar().setCustomView(actionbar);

        category = (ImageView) actionbar.findViewById(R.id.category);
        location = (ImageView) actionbar.findViewById(R.id.location);
        linearroute = (LinearLayout) findViewById(R.id.linearroute);

        location.setOnClickListener(this);
        category.setOnClickListener(this);


        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        try {
            {

                // Platform Geocoder asked for at most one result. An empty list makes get(0)
                // throw, the throw is caught below, and currentadd stays empty.
                addresses = geocoder.getFromLocation(Double.parseDouble(""+Utility.getSharedPreferences(getApplicationContext(),"LAT")),
                        Double.parseDouble(""+Utility.getSharedPreferences(getApplicationContext(),"LONG")), 1);
                String address = addresses.get(0).getAddressLine(0);
                String city = addresses.get(0).getLocality();
                String state = addresses.get(0).getAdminArea();
                String sublocality = addresses.get(0).getSubLocality();
                String country = addresses.get(0).getCountryName();
                // Null parts print as "null" through the concatenation: line "A", city "B", state
                // "C", no sublocality and country "D" give "A;B,C,null,D".
                currentadd = address+";" + city+"," + state + "," + sublocality + "," + country;
                if(currentadd.equals(null)){
                currentadd = "";
                }



            }}catch (NumberFormatException e){
                e.printStackTrace();
            }catch (Exception e){
            e.printStackTrace();
        }
        progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.setCancelable(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progress_dailog);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        linearroute = (LinearLayout) findViewById(R.id.linearroute);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        actionBar = getSupportActionBar();
        Drawable d1 = getResources().getDrawable(R.drawable.ic_actionbar);
        getSupportActionBar().setBackgroundDrawable(d1);
        // The map must be assigned before Direction runs, because GetRouteTask.onPostExecute draws
        // on googlemap.
        if (googlemap == null) {

            googlemap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

            googlemap.setMyLocationEnabled(true);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(Double.valueOf(""+Utility.getSharedPreferences(getApplicationContext(),"LAT")),
                            Double.valueOf(""+Utility.getSharedPreferences(getApplicationContext(),"LONG")))).zoom(15) // Sets the zoom
                    .build(); // Creates a CameraPosition from the builder

            googlemap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

        try {
            Intent in = getIntent();
            if (in != null) {
                 // The extras arrive as strings. A missing extra makes parseDouble throw, the
                 // outer catch swallows it, and Direction is skipped, which leaves only the
                 // centred map.
                 destinationlat = Double.parseDouble(in.getStringExtra("lat"));
                 destinationlon = Double.parseDouble(in.getStringExtra("log"));
                title=in.getStringExtra("dist");
                destinationadd=in.getStringExtra("destinationadd");

                try {
                    // destinationadd is reformatted only when it parses as a number, so "3.14159"
                    // becomes "3.14 km". Otherwise the exception is ignored and the text is kept
                    // as sent.
                    DecimalFormat decimalFormat = new DecimalFormat("##.##");
                    String dist=decimalFormat.format(Double.parseDouble(destinationadd));
                    destinationadd= dist + " km";
                }catch (Exception e){

                }


            } else {
                Toast.makeText(getApplicationContext(), "value should not be null", Toast.LENGTH_LONG).show();

            }

            Direction();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each tap starts a new GetRouteTask; polylines and markers from earlier taps are not
        // removed.
        linearroute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Direction();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });



    }//end onCreate();

    /*
    * Display direction from source to the Destination;
    * */

    public void Direction() {

        try {
            // Each call makes a new helper and marker options. GetRouteTask reads these fields,
            // along with fromPosition and toPosition, when it runs rather than when it is created.
            v2GetRouteDirection = new GMapV2GetRouteDirection();
            markerOptions = new MarkerOptions();
            fromPosition = new LatLng(Double.valueOf(""+Utility.getSharedPreferences(getApplicationContext(),"LAT")),
                    Double.valueOf(""+Utility.getSharedPreferences(getApplicationContext(),"LONG")));


            // destinationlat and destinationlon must already be set from the intent. If they are
            // null, unboxing throws and the catch below stops the method before any task starts.
            toPosition = new LatLng(destinationlat, destinationlon);

            // Every call re-centres the camera at zoom 15 on the saved current position, not on
            // the destination.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(Double.valueOf(Utility.getSharedPreferences(getApplicationContext(), "LAT")),
                            Double.valueOf(Utility.getSharedPreferences(getApplicationContext(), "LONG")))).zoom(15).build();

            googlemap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            GetRouteTask getRoute = new GetRouteTask();
            getRoute.execute();


        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }//end Direction();

    /**
     * The route request runs in doInBackground, and the map is touched only in onPostExecute,
     * which runs on the main thread as map objects require.
     */
    private class GetRouteTask extends AsyncTask<String, Void, String> {

        String response = "";

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... urls) {

            //Get All Route values
            document = v2GetRouteDirection.getDocument(fromPosition, toPosition, "driving");
            // response is set to "Success" whenever getDocument returns, so the check in
            // onPostExecute passes on every normal completion.
            response = "Success";
            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (response.equalsIgnoreCase("Success")) {
                    // Every point from getDirection is appended in order to a green polyline 5
                    // pixels wide; an empty list adds a polyline with no points.
                    ArrayList<LatLng> directionPoint = v2GetRouteDirection.getDirection(document);
                    PolylineOptions rectLine = new PolylineOptions().width(5).color(Color.GREEN);

                    for (int i = 0; i < directionPoint.size(); i++) {
                        rectLine.add(directionPoint.get(i));
                    }
                    // Adding route on the map
                    googlemap.addPolyline(rectLine);
                    // One MarkerOptions serves both markers: it is set up for the start and passed
                    // to addMarker, then set up for the destination and passed again.
                    markerOptions.position(fromPosition);
                    markerOptions.draggable(true);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.user_pin));
                    // The start title is "Current;" followed by currentadd, as in
                    // "Current;A;B,C,null,D".
                    markerOptions.title("Current;"+currentadd);


                    googlemap.addMarker(markerOptions);
                    markerOptions.position(toPosition);
                    markerOptions.draggable(true);
                    markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.source_img));
                    // With dist "1.5 km" and address "X", the title reads "Destination:1.5 km X".
                    markerOptions.title( "Destination:"+title + " " + destinationadd );



                    googlemap.addMarker(markerOptions);
                }
            }//end try
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }//end onPostExecute()

    }//end GetRouteTask.


    /*
    * Click event of actionbar
    * */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.location:
                // Both action bar targets call finish after startActivity, so this screen leaves
                // the back stack.
                Intent in = new Intent(MarkerActivity.this, ShowAddressInfoActivity.class);

                startActivity(in);
                finish();
                break;


            case R.id.category:
                Intent intent = new Intent(MarkerActivity.this, ShowCategory.class);

                startActivity(intent);
                finish();

                break;
            default:
                break;




        }

    }//end onClick();





    /*
   * go back to the previous screen
   * */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();

    }

    @Override
    public void finish() {
        // The slide animations are applied right after super.finish, so they cover every close of
        // this screen, including the back and action bar paths.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}//end class
