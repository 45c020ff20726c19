package com.app.rafell;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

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
}
