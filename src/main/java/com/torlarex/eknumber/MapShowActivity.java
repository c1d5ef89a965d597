/*
 * Shows a map centred on the device position saved in shared preferences, with one marker per
 * entry of SecondActivity.arraylist. Tapping a marker opens MarkerActivity with that entry's
 * coordinates, address and distance. LoadMap titles each marker with its list index, and the
 * marker click listener parses that index back to read modellist, which comes from
 * Utility.getCartListNew, so both lists must share the same order. getStringFromLocation reverse
 * geocodes through an HTTP geocoding request and also writes the static destinationaddress. The
 * action bar icons open ShowAddressInfoActivity or ShowCategory while this screen stays on the
 * back stack.
 */
package com.torlarex.eknumber;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

import utility.GMapV2GetRouteDirection;
import utility.Utility;

public class MapShowActivity extends ActionBarActivity implements View.OnClickListener {
ActionBar actionBar;
   String latlongcord,lat1,log1,lat2,log2,distance,dist;
    String title2="";
    Button btnSearch,btnSourceSearch,btnDestSearch;
    String strDestAddress, strAddress,strSourceAddress;
    String addressFromApi = "";
    String lat = "00.0000";
    String log = "00.0000";
    EditText edtAddress,edtSourceSearch,edtDestSearch;
    ImageView search, category, location,route,back,imageroute;

    Document document;
    Double destinationlat,destinationlong;
    LatLng toPosition,fromPosition ;
    RelativeLayout two;
    LinearLayout linearroute,one;

    List<Address> addresses;
    Geocoder geocoder;
    MarkerOptions markeroption,markerOptions;
    Boolean blnSearch = true,blnRoute = true,blnlinearroute=true;
    /**
     * Replaced in onCreate by Utility.getCartListNew; the marker titles index into its positions.
     */
    private ArrayList<PoleBean> modellist=new ArrayList<>();
    /**
     * Static, so it is shared by every instance. Both getStringFromLocation and the marker click
     * listener write it, and getStringFromLocation leaves the last formatted address it parsed.
     */
    static String destinationaddress;
    Dialog progressDialog;
    GMapV2GetRouteDirection v2GetRouteDirection;
    private GoogleMap googlemap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        setContentView(R.layout.activity_map);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        // The permit-all thread policy stops StrictMode from flagging network use on the main
        // thread, where the marker click listener runs getStringFromLocation.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Builds a full-screen, transparent, non-cancelable dialog from the progress_dailog
        // layout; showProgress displays it.
        progressDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.setCancelable(false);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.progress_dailog);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        actionBar = getSupportActionBar();
        Drawable d = getResources().getDrawable(R.drawable.ic_actionbar);
        getSupportActionBar().setBackgroundDrawable(d);

        edtAddress = (EditText) findViewById(R.id.edtSearch);
        edtSourceSearch = (EditText) findViewById(R.id.edtSourceSearch);
        edtDestSearch = (EditText) findViewById(R.id.edtDestAddress);

         modellist=Utility.getCartListNew(getApplicationContext());
        btnSearch=(Button)findViewById(R.id.btnsearch);
        btnDestSearch=(Button)findViewById(R.id.btnDestsearch);

        LayoutInflater inflator = getLayoutInflater();
        View actionbar = inflator.inflate(R.layout.actionbar, null);

        getSupportActionBar().setCustomView(actionbar);
        category = (ImageView) actionbar.findViewById(R.id.category);
        location = (ImageView) actionbar.findViewById(R.id.location);

        one = (LinearLayout) findViewById(R.id.liner1);
        linearroute = (LinearLayout) findViewById(R.id.linearroute);
        imageroute = (ImageView) findViewById(R.id.imageroute);
        two = (RelativeLayout) findViewById(R.id.liner2);


        location.setOnClickListener(this);
        category.setOnClickListener(this);


       // LoadMap assigns googlemap, so it has to run before setOnMarkerClickListener below
       // dereferences that field.
       LoadMap();

        geocoder = new Geocoder(this, Locale.getDefault());


        googlemap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                try {

                    toPosition = marker.getPosition();

                    destinationlat= toPosition.latitude;
                    destinationlong = toPosition.longitude;
                    try {
                        // The listener already runs on the UI thread, so runOnUiThread runs the
                        // lookup at once, before the Intent below is built, and the HTTP request
                        // blocks that thread until it returns.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    List<Address> l = getStringFromLocation(destinationlat, destinationlong);

                                    if (((l != null) & (l.size() > 0))) {

                                        addressFromApi = l.get(0).getAdminArea();

                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                            }//end run();
                        });//end runonthread();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    Intent in=new Intent(MapShowActivity.this,MarkerActivity.class);
                    in.putExtra("lat",""+destinationlat);
                    in.putExtra("log",""+destinationlong);
                    // The title is the list index set in LoadMap, so "2" selects modellist.get(2).
                    // A non-numeric title throws NumberFormatException, which is caught, and no
                    // screen opens. This assignment also replaces whatever address
                    // getStringFromLocation left in the static field.
                    destinationaddress = modellist.get(Integer.parseInt(marker.getTitle())).getAddress();
                    in.putExtra("destinationadd",destinationaddress);
                    // The raw distance is sent with " km" appended, so 1.5 becomes "1.5 km".
                    in.putExtra("dist",""+modellist.get(Integer.parseInt(marker.getTitle())).getDistance() + " km");
                    startActivity(in);

                }catch (NumberFormatException n){
                 n.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Returning true consumes the click, so the map skips its default marker handling
                // of centring and showing the info window.
                return true;
            }
        });

    }

    public static List<Address> getStringFromLocation(double lat, double lng) throws ClientProtocolException, IOException, JSONException {

        // Locale.ENGLISH makes %f print a dot separator with six decimals, so lat 12.5 and lng
        // 77.25 give "latlng=12.500000,77.250000". The language parameter is the default locale's
        // country code.
        String address = String.format(Locale.ENGLISH, GMapV2GetRouteDirection.mapsApi() + "/maps/api/geocode/json?latlng=%1$f,%2$f&sensor=true&language=" + Locale.getDefault().getCountry(), lat, lng);
        HttpGet httpGet = new HttpGet(address);
        HttpClient client = new DefaultHttpClient();
        StringBuilder stringBuilder = new StringBuilder();

        HttpResponse response = client.execute(httpGet);
        HttpEntity entity = response.getEntity();
        // The body is read one char at a time as UTF-8. The finally block closes the reader and
        // shuts down the client's connection manager even if reading throws.
        InputStreamReader stream = new InputStreamReader(entity.getContent(), "UTF-8");

        try {
            int b;
            while ((b = stream.read()) != -1) {
                stringBuilder.append((char) b);
            }
        } finally {
            stream.close();
            client.getConnectionManager().shutdown();
        }

        JSONObject jsonObject = new JSONObject(stringBuilder.toString());
        List<Address> retList = new ArrayList<>();
        // Any status other than OK yields an empty list rather than an exception; a body that is
        // not valid JSON, or one with no status field, throws JSONException to the caller.
        if ("OK".equalsIgnoreCase(jsonObject.getString("status"))) {
            JSONArray results = jsonObject.getJSONArray("results");

            for (int i = 0; i < results.length(); i++) {
                destinationaddress = results.getJSONObject(i).getString("formatted_address");
                Log.e("Destination", destinationaddress);

                Address addr = new Address(Locale.getDefault());
                addr.setAddressLine(0, destinationaddress);

                retList.add(addr);


            }
        }
        return retList;


    }


    private void LoadMap() {

        // The null check means map setup and marker creation happen once per activity instance.
        if(googlemap == null) {


            googlemap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();



            googlemap.setMyLocationEnabled(true);

            // If a stored LAT or LONG value is null, the string concatenation yields "null" and
            // Double.valueOf throws NumberFormatException, which this method does not catch.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(Double.valueOf(""+Utility.getSharedPreferences(getApplicationContext(),"LAT")),
                            Double.valueOf(""+Utility.getSharedPreferences(getApplicationContext(),"LONG")))).zoom(15) // Sets the zoom
                    .build(); // Creates a CameraPosition from the builder

            googlemap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

             markeroption = new MarkerOptions();

            for (int i = 0; i < SecondActivity.arraylist.size(); i++) {

                latlongcord = SecondActivity.arraylist.get(i).toString();
                // Each entry's text must split on ";" into at least latitude, longitude, address
                // and distance, as in "12.9;77.6;Main Road;1.5"; fewer parts throw
                // ArrayIndexOutOfBoundsException.
                String[] latlong =  latlongcord.split(";");
                String latitude = latlong[0];
                String longitude = latlong[1];
                String address=latlong[2];
                String distance = latlong[3];


                LatLng latlng = new LatLng(Double.valueOf(latitude), Double.valueOf(longitude));
                // The distance;address title set here is replaced right after with the loop index;
                // the 0.7 alpha and the source_img icon are kept.
                MarkerOptions mk = new MarkerOptions().position(latlng).alpha(0.7f).title(distance+";"+address).icon(BitmapDescriptorFactory.fromResource(R.drawable.source_img));
                 Marker marker = googlemap.addMarker(mk);
                // the title holds the index into modellist
                marker.setTitle(""+i);

            }


        }
    }





    /*
    * Click event of actionbar
    * */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.location:
                // startActivity runs without finish, so this screen stays on the back stack.
                Intent in = new Intent(MapShowActivity.this, ShowAddressInfoActivity.class);

                startActivity(in);
                break;
            case R.id.category:
                Intent intent = new Intent(MapShowActivity.this, ShowCategory.class);

                startActivity(intent);

                break;
            default:
                break;


        }

    }//end onClick();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shows the shared progress dialog built in onCreate and returns null.
     */
    public ProgressDialog showProgress(String message) {
        progressDialog.show();
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public void finish() {
        // Calling overridePendingTransition right after super.finish applies the slide_in_left and
        // slide_out_right animations to every close of this screen, including the back path.
        super.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}//end class
