/*
 * Shows the street address for the position stored in shared preferences and lets the user move to
 * other screens. onCreate sets up a custom action bar whose two icons are routed through onClick.
 * It then reverse-geocodes the stored LAT and LONG values into one address. The joined address is
 * shown and written back to preferences under ADDRESS. Every exit goes through the overridden
 * finish so the same slide animation plays.
 */
package com.torlarex.eknumber;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import utility.Utility;

public class ShowAddressInfoActivity extends ActionBarActivity implements View.OnClickListener {
    TextView txtAddress;
    ActionBar actionBar;
    Button btnReview;
    String city;
    ImageView location, category;

    private AlertDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infoactivity);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        actionBar = getSupportActionBar();
        final View actionbar = getLayoutInflater().inflate(R.layout.actionbar, null);
        getSupportActionBar().setCustomView(actionbar);

        Drawable d = getResources().getDrawable(R.drawable.ic_actionbar);
        getSupportActionBar().setBackgroundDrawable(d);

        location = (ImageView) actionbar.findViewById(R.id.location);
        category = (ImageView) actionbar.findViewById(R.id.category);
        location.setOnClickListener(this);
        category.setOnClickListener(this);

        txtAddress = (TextView) findViewById(R.id.txtCurrentAddress);
        btnReview = (Button) findViewById(R.id.btnComment);
        // The geocoder uses the device locale, so place names come back in the user's language;
        // only one result is requested.
        Geocoder geocoder = new Geocoder(ShowAddressInfoActivity.this, Locale.getDefault());
        try {
            // Both coordinates are stored as text and parsed here; if either is not a valid number
            // the parse throws and the address view keeps its layout text.
            List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(Utility.getSharedPreferences(getApplicationContext(), "LAT")),
                    Double.parseDouble(Utility.getSharedPreferences(getApplicationContext(), "LONG")), 1);

            // The geocoder may find no address for the stored position
            if (addresses != null && !addresses.isEmpty()) {
                String address, state, subLocality, country;

                address = addresses.get(0).getAddressLine(0);
                city = addresses.get(0).getLocality();
                state = addresses.get(0).getAdminArea();
                subLocality = addresses.get(0).getSubLocality();
                country = addresses.get(0).getCountryName();

                // String concatenation turns any field the geocoder left null into the text null,
                // so the result can read like "Main St,null,City,State,Country".
                txtAddress.setText(address + "," + subLocality + "," + city + "," + state + "," + country);
                // The value saved is read back from the view, so the stored ADDRESS always matches
                // exactly what is displayed.
                String myaddress = txtAddress.getText().toString();
                Utility.setSharedPreference(getApplicationContext(), "ADDRESS", myaddress);
            }


        } catch (NumberFormatException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
        btnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CLEAR_TOP makes an existing RatingActivity in the back stack come to the front,
                // closing the screens above it, instead of stacking a second copy.
                Intent in = new Intent(ShowAddressInfoActivity.this, RatingActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling finish runs the override below, so back presses get the slide transition too.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.location:
                // Restarting this activity re-runs the geocoding with whatever coordinates are
                // stored now, and finishing the old instance keeps only one on the stack.
                Intent in = new Intent(ShowAddressInfoActivity.this, ShowAddressInfoActivity.class);
                startActivity(in);
                finish();
                break;

            case R.id.category:
                Intent intent = new Intent(ShowAddressInfoActivity.this, ShowCategory.class);
                startActivity(intent);
                finish();
                break;

            default:

        }
    }

    @Override
    public void finish() {
        super.finish();
        // Must run right after super.finish so that it replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
