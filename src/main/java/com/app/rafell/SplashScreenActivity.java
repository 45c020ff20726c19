/*
 * Shows the splash layout, then after 2.8 seconds picks the next screen from flags in the "MyPref"
 * preferences. A logged-in user goes to the congratulations screen if the winner flag is set, and
 * to QR scanning otherwise. A signed-out user who came from a notification goes to sign-in, and
 * anyone else goes to sign-up.
 */
package com.app.rafell;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

public class SplashScreenActivity extends Activity {

    private final Handler handler = new Handler();

    private void navigateAfterDelay() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
                if (prefs != null) {
                    // Flags are strings checked with contains; a missing key falls back to
                    // "false", so that branch is skipped.
                    if (prefs.getString("login", "false").contains("true")) {
                        Intent i;
                        if (prefs.getString("winner", "false").contains("true")) {
                            i = new Intent(SplashScreenActivity.this, Congrats_activity.class);
                        } else {
                            i = new Intent(SplashScreenActivity.this, QrCodeScanActivity.class);
                        }
                        startActivity(i);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    } else if (prefs.getString("ComingFromPushNotification", "false").contains("true")) {
                            startActivity(new Intent(SplashScreenActivity.this, SignInActivity.class));
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                    } else {
                        startActivity(new Intent(SplashScreenActivity.this, SignUpActivity.class));
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                }
                // Runs after every branch, so the splash always closes once the delay passes.
                finish();
            }
        }, 2800);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navigateAfterDelay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the pending callback while the screen is hidden stops navigation from firing in
        // the background; onRestart then posts a fresh, full 2.8 second delay.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        navigateAfterDelay();
    }
}
