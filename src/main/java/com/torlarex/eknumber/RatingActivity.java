/*
 * Review screen that shows the saved "ADDRESS". On submit it writes the rating and the trimmed
 * comment to the default preferences, then closes. A blank comment only raises a toast, and
 * nothing is stored.
 */
package com.torlarex.eknumber;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import utility.Utility;

/**
 * Review of the address saved under "ADDRESS": keeps a rating and a comment under "RATING" and
 * "COMMENT", then closes. An empty comment is refused.
 */
public class RatingActivity extends ActionBarActivity {
    RatingBar ratingBar;
    EditText edtComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        ((TextView) findViewById(R.id.txtRatingAddress)).setText(Utility.getSharedPreferences(getApplicationContext(), "ADDRESS"));
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        edtComment = (EditText) findViewById(R.id.edtComment);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty, so "  " is refused as well.
                String comment = edtComment.getText().toString().trim();
                if (comment.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter a comment", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getRating returns a float, so a rating of 4 is stored as "4.0". Neither value is
                // written unless the comment passed the check.
                Utility.setSharedPreference(getApplicationContext(), "RATING", "" + ratingBar.getRating());
                Utility.setSharedPreference(getApplicationContext(), "COMMENT", comment);
                // Closing right after apply() is fine, because apply() updates the in-memory
                // preferences at once and writes them to disk later.
                finish();
            }
        });
    }
}
