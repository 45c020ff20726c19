/*
 * Static helpers that drive screens as a user and the system would. Volley's answers are delivered
 * on the main looper, so tests call await, directly or through toast, until a condition holds. The
 * other helpers then read what the app started, what it stored in the MyPref preferences, or its
 * latest toast.
 */
package com.app.rafell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import apiserver.ApiServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs each test in the app under Robolectric, with the API server's replacement up. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startServer() throws Exception {
        ApiServer.start();
    }

    /** Idles the main looper, so that Volley's answers arrive, until done holds or 10 s pass. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 400 rounds of 25 ms make the 10 s limit. On timeout the loop returns quietly, so the
        // caller's next assertion is what fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the screen is fully shown
        // when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the screen's QR image and hands the scan result back to it, as the camera would. */
    static void scan(Activity screen, int image, int result, String code) {
        screen.findViewById(image).performClick();
        // The click must have started an activity for result. That launch is taken off the queue
        // here, and its intent is answered with the code under SCAN_RESULT.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, result,
                new Intent().putExtra("SCAN_RESULT", code));
    }

    static Intent next() {
        // Each call takes the next started intent off the queue, so two calls see two different
        // launches; it returns null once none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String nextScreen() {
        Intent next = next();
        // The short name is relative to the package, for example ".SignUpActivity".
        return next == null ? null : next.getComponent().getShortClassName();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    static String toast() throws InterruptedException {
        await(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // Reset, so that the next call waits for a new toast instead of returning this one again.
        ShadowToast.reset();
        return text;
    }
}
