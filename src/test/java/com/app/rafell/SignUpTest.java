/*
 * Fills SignUpActivity and clicks sign-up, then follows phone verification through to the scan
 * screen. The stub's PhoneAuthProvider logs the code it sends, and sentCode reads it back so the
 * real code can be typed. Blank, wrong and correct codes are tried in that order. Bad form input
 * must toast before any dialog shows, and a number the stub rejects must show a snackbar with no
 * new screen.
 */
package com.app.rafell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class SignUpTest extends AppTest {

    private SignUpActivity screen = open(SignUpActivity.class, new Intent());

    private void fill(String first, String digits, String email) {
        ((EditText) screen.findViewById(R.id.first_name)).setText(first);
        ((EditText) screen.findViewById(R.id.last_name)).setText("Lane");
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.password)).setText("pw123");
        EditText phone = screen.findViewById(R.id.contact_no);
        // Appended one digit at a time, as typing would, so a text watcher on the field runs once
        // for each character. setText would hand it the whole string at once.
        for (char digit : digits.toCharArray()) {
            phone.append(String.valueOf(digit));
        }
        screen.findViewById(R.id.sign_up).performClick();
    }

    private String sentCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuth");
        String message = logs.get(logs.size() - 1).msg;
        // The stub logs "code for <number>: <code>", so the code is the text after the last space.
        return message.substring(message.lastIndexOf(' ') + 1);
    }

    @Test
    public void signUpVerifyPhoneAndReachScanScreen() throws Exception {
        // nanoTime gives each run a different address.
        String email = "new" + System.nanoTime() + "@mail.example-host.com";
        fill("Bea", "555 1234567", email);
        assertEquals("+1 555 123-4567", ((EditText) screen.findViewById(R.id.contact_no)).getText().toString());
        // The code is logged when verification starts; after that, the verify screen has been
        // launched.
        await(() -> !ShadowLog.getLogsForTag("PhoneAuth").isEmpty());
        Intent verify = next();
        assertEquals(PhoneVerifyActivity.class.getName(), verify.getComponent().getClassName());
        // The verify screen gets the number without the spaces and dash shown in the field.
        assertEquals("+15551234567", verify.getStringExtra("verificationNumber"));
        assertEquals(email, verify.getStringExtra("verificationEmail"));

        PhoneVerifyActivity verifyScreen = open(PhoneVerifyActivity.class, verify);
        assertEquals(email, verifyScreen.verificationEmail);
        EditText code = verifyScreen.findViewById(R.id.verif_code);
        // A code of only spaces counts as missing.
        code.setText("   ");
        verifyScreen.findViewById(R.id.verify_code).performClick();
        assertEquals("must enter verification code", toast());
        code.setText("wrong");
        verifyScreen.findViewById(R.id.verify_code).performClick();
        assertEquals("Invalid OTP ! Please enter correct OTP", toast());
        code.setText(sentCode());
        verifyScreen.findViewById(R.id.verify_code).performClick();
        // Finishing sign-up goes through the server, so the test waits for userId. Sign-up stores
        // userId and userEmail, which are different keys from the user_id and user_email that
        // sign-in stores.
        await(() -> prefs().contains("userId"));
        String userId = prefs().getString("userId", null);
        assertEquals(email, prefs().getString("userEmail", null));
        assertTrue(FirebaseMessaging.getInstance().topics.contains("Raffel_" + userId));
        assertEquals(".QrCodeScanActivity", nextScreen());
    }

    @Test
    public void badInputIsRefusedAndNothingSent() throws Exception {
        fill("", "5551234567", "a@example.com");
        assertEquals("All fields are mandatory to sign up", toast());
        // A fresh screen for each case, so the state left by one refusal can't affect the next.
        screen = open(SignUpActivity.class, new Intent());
        fill("Bea", "5551", "a@example.com");
        assertEquals("Please enter valid mobile number", toast());
        screen = open(SignUpActivity.class, new Intent());
        fill("Bea", "5551234567", "not-an-email");
        assertEquals("email format is invalid", toast());
        // No dialog was ever shown, so each refusal happened before any progress dialog appeared.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedVerificationShowsSnackbar() throws Exception {
        // This number is too long for the stub's check of "+" followed by 11 to 15 digits, so
        // onVerificationFailed runs instead of onCodeSent.
        fill("Bea", "5551234567890123", "long" + System.nanoTime() + "@example.com");
        await(() -> screen.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Verification Failed !! Invalid verification Code",
                ((TextView) screen.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // A failed verification must start no screen.
        assertNull(next());
    }

    @Test
    public void signInPleaseOpensSignIn() {
        screen.findViewById(R.id.sign_in_please).performClick();
        assertEquals(".SignInActivity", nextScreen());
    }
}
