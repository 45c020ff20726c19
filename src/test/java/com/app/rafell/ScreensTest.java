/*
 * Checks screens against the preferences they read. Congrats_activity must show a stored win
 * message once and remove the winner flag, then fall back to the default text, and going back must
 * open the scan screen. DashBoardActivity must show the user's name and email both after a real
 * sign-in and when opened later with an empty intent.
 */
package com.app.rafell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

public class ScreensTest extends AppTest {

    private static String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    @Test
    public void congratsShowsStoredWinOnceThenDefault() {
        prefs().edit().putString("winner", "true").putString("winner_body_message", "You won a pizza").commit();
        Congrats_activity congrats = open(Congrats_activity.class, new Intent());
        assertEquals("You won a pizza", text(congrats, R.id.tv_congrats_msg));
        // The flag is removed once it has been shown, so the second opening below gets the default
        // message.
        assertFalse(prefs().contains("winner"));
        congrats = open(Congrats_activity.class, new Intent());
        assertEquals(congrats.getString(R.string.congrat_message), text(congrats, R.id.tv_congrats_msg));
        congrats.onBackPressed();
        assertEquals(".QrCodeScanActivity", nextScreen());
    }

    @Test
    public void dashBoardShowsTheSignedInUser() throws Exception {
        SignInActivity signIn = open(SignInActivity.class, new Intent());
        SignInTest.signIn(signIn, "ada@example.com", "secret1");
        await(signIn::isFinishing);
        // next() is the intent that sign-in started, with full_name in it, so the scan screen
        // opens as it would after a real sign-in.
        QrCodeScanActivity scan = open(QrCodeScanActivity.class, next());
        scan.findViewById(R.id.tv_rules).performClick();
        DashBoardActivity dashBoard = open(DashBoardActivity.class, next());
        assertEquals("Ada Lane", text(dashBoard, R.id.user_name));
        assertEquals("ada@example.com", text(dashBoard, R.id.user_email));

        // The empty intent still shows the name, so the dashboard must find it somewhere other
        // than its intent.
        dashBoard = open(DashBoardActivity.class, new Intent());
        assertEquals("Ada Lane", text(dashBoard, R.id.user_name));
        dashBoard.onBackPressed();
        assertTrue(dashBoard.isFinishing());
    }
}
