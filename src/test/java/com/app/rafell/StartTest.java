/*
 * Launches the app through Start.launch with different stored preferences and checks which screen
 * the splash opens. Nothing stored gives sign-up, a login gives the scan screen, a login plus a
 * win gives congrats, and a push flag without a login gives sign-in. The last test checks that a
 * splash left before its delay ends holds the next screen until it is back.
 */
package com.app.rafell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {

    @Test
    public void freshInstallOpensSignUp() throws Exception {
        assertTrue(Start.launch() instanceof SignUpActivity);
    }

    @Test
    public void storedSignInOpensScanScreen() throws Exception {
        prefs().edit().putString("login", "true").commit();
        assertTrue(Start.launch() instanceof QrCodeScanActivity);
    }

    @Test
    public void storedSignInWithWinOpensCongrats() throws Exception {
        prefs().edit().putString("login", "true").putString("winner", "true").commit();
        assertTrue(Start.launch() instanceof Congrats_activity);
    }

    @Test
    public void pushWithoutSignInOpensSignIn() throws Exception {
        prefs().edit().putString("ComingFromPushNotification", "true").commit();
        assertTrue(Start.launch() instanceof SignInActivity);
    }

    @Test
    public void leavingSplashHoldsTheNextScreenUntilItIsBack() {
        ActivityController<SplashScreenActivity> left = Robolectric.buildActivity(SplashScreenActivity.class, new Intent()).setup();
        // Stopped before the delay ends, so the 2.8 s that pass next must start nothing.
        left.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertNull(next());
        // Restarting brings the stopped splash back in Android's order, and after another 2.8 s
        // the held screen opens.
        left.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertEquals(".SignUpActivity", nextScreen());
    }
}
