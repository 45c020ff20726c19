// Stand-in for Firebase's phone sign-in provider. There is no SMS here: sending makes a code for
// a new verification id and writes it to the log; a number that is not a country code and a full
// number fails with FirebaseAuthInvalidCredentialsException.
package com.google.firebase.auth;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    static final Map<String, String> codes = new HashMap<>();
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public abstract void onCodeSent(String verificationId, ForceResendingToken token);
    }

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /**
     * timeout and unit are ignored, and onVerificationCompleted is never called; Firebase uses
     * them to wait for the code to be read automatically and can complete without one.
     */
    public void verifyPhoneNumber(String number, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        // Only this pattern is checked; Firebase validates the number itself.
        if (!number.replace(" ", "").matches("\\+\\d{11,15}")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException("The phone number is invalid"));
                }
            });
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", new SecureRandom().nextInt(1000000));
        codes.put(verificationId, code);
        Log.i("PhoneAuth", "code for " + number + ": " + code);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }
}
