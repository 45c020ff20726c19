/*
 * Runs the real launch path. It starts the server replacement, asks the package manager for the
 * launcher intent and builds that activity. It then advances 2.8 s of main-looper time so the
 * splash delay fires, and builds whichever screen the splash started. StartTest uses launch to
 * check where each stored state leads.
 */
package com.app.rafell;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import apiserver.ApiServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the system would (its Application, then the launcher activity) and prints the screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Launches the app, lets the splash delay pass and opens the screen it starts; returns that screen. */
    static Activity launch() throws Exception {
        ApiServer.start();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.app.rafell");
        Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup();
        // idleFor advances Robolectric's clock instead of sleeping, and 2800 ms must cover the
        // splash delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        // This is null if the splash started nothing, and the next line then throws.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void start() throws Exception {
        System.out.println("Opened: " + launch().getClass().getSimpleName());
    }
}
