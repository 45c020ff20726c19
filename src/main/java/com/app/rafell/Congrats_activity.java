/*
 * Shows the winner message kept in the "MyPref" preferences, or a string resource if none is
 * stored, then clears the winner keys so the same message is not shown twice. Pressing back opens
 * the QR scan screen.
 */
package com.app.rafell;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class Congrats_activity extends Activity {

    private TextView messageView;

    @Override
    public void onBackPressed() {
        // Starts the scan screen and finishes this one, so back does not return here.
        Intent intent = new Intent(this, QrCodeScanActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_congrats_activity);

        SharedPreferences sharedPreferences =
                getSharedPreferences("MyPref", MODE_PRIVATE);

        messageView = findViewById(R.id.tv_congrats_msg);

        String msg = sharedPreferences.getString("winner_body_message", getString(R.string.congrat_message));

        messageView.setText(msg);

        // Each edit is committed separately and synchronously before the screen is used, and the
        // push flag is reset to the string "false".
        sharedPreferences.edit().remove("winner").commit();
        sharedPreferences.edit().remove("winner_body_message").commit();
        sharedPreferences.edit().putString("ComingFromPushNotification", "false").commit();
    }
}
