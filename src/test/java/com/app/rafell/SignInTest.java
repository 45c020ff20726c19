/*
 * Drives SignInActivity by typing into its fields and clicking login. Good credentials are checked
 * by the server replacement; they must store the login flag, email and id, subscribe to the user's
 * topic and open the scan screen with the full name. Bad input must toast and store nothing. The
 * QR image must accept a scanned code.
 */
package com.app.rafell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTest {

    /**
     * Field initialisers run when JUnit creates the test instance, which is before
     * AppTest.startServer, so this screen is built before the server replacement starts.
     */
    private SignInActivity screen = open(SignInActivity.class, new Intent());

    /** Signs in through the screen, as a user types it. */
    static void signIn(SignInActivity screen, String email, String password) {
        ((EditText) screen.findViewById(R.id.first_name)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        // Reads the email and password fields as they stand at the time of the click.
        screen.findViewById(R.id.login).performClick();
    }

    @Test
    public void goodCredentialsStoreLoginAndOpenScanScreen() throws Exception {
        signIn(screen, "ada@example.com", "secret1");
        await(screen::isFinishing);
        Intent scan = next();
        assertEquals(QrCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("Ada Lane", scan.getStringExtra("full_name"));
        assertEquals("true", prefs().getString("login", null));
        assertEquals("ada@example.com", prefs().getString("user_email", null));
        assertEquals("1", prefs().getString("user_id", null));
        // The topic is Raffel_ followed by the stored user_id, here 1.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("Raffel_1"));
    }

    @Test
    public void badInputIsRefused() throws Exception {
        signIn(screen, "ada@example.com", "wrong");
        // The wrong password is refused by the server, so the test waits for that toast. The two
        // local checks after it toast at once, and toast() waits for them in turn.
        await(() -> ShadowToast.showedToast("bad credentials"));
        assertTrue(ShadowToast.showedToast("bad credentials"));
        // An email of only a space counts as empty.
        signIn(screen, " ", "secret1");
        assertEquals("All fields are mandatory to sign In", toast());
        signIn(screen, "ada@example", "secret1");
        assertEquals("email format is invalid", toast());
        // None of the three refusals may store a login.
        assertFalse(prefs().contains("login"));
    }

    @Test
    public void qrImageScansACode() throws Exception {
        scan(screen, R.id.qr_code, Activity.RESULT_OK, "RAFFEL-BLUE-FORK");
        assertEquals("scanned QR code is valid!", toast());
    }
}
