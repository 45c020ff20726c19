/*
 * Shows the user's name and email on a dashboard. onCreate copies any "full_name" and "user_email"
 * launch extras into the "MyPref" preferences. onResume then reads the preferences into the views,
 * so values from an earlier launch still show when a later launch has no extras.
 */
package com.app.rafell;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

public class DashBoardActivity extends Activity {

    private SharedPreferences preferences;

    @Override
    public void onBackPressed() {

        SharedPreferences sharedPreferences =
                getSharedPreferences("MyPref", MODE_PRIVATE);
        String loginStatus = sharedPreferences.getString("login", "false");


        // A stored login value containing "true" makes back close the whole task instead of
        // returning to earlier screens. On levels below Jelly Bean, which lack finishAffinity,
        // back then does nothing.
        if (loginStatus.contains("true")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                finishAffinity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        preferences = getSharedPreferences("MyPref", MODE_PRIVATE);

        // Only extras that are present overwrite stored values, so a launch without extras keeps
        // the earlier name and email.
        if (getIntent().getStringExtra("full_name") != null) {
            preferences.edit().putString("full_name", getIntent().getStringExtra("full_name")).apply();
        }

        if (getIntent().getStringExtra("user_email") != null) {
            preferences.edit().putString("user_email", getIntent().getStringExtra("user_email")).apply();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        TextView name=findViewById(R.id.user_name);
               TextView email=findViewById(R.id.user_email);
        // The defaults "User" and "email" appear only when nothing has been stored yet.
        name.setText(preferences.getString("full_name","User"));
                email.setText(preferences.getString("user_email","email"));
    }
}
