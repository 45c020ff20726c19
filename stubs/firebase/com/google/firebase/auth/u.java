// Stand-in for Firebase's phone sign-in provider. There is no SMS here: sending makes a code for
// a new verification id and writes it to the log; a number that is not a country code and a full
// number fails with i.
package com.google.firebase.auth;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.d;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class u {
    static final Map<String, String> codes = new HashMap<>();
    private static final u instance = new u();

    public static class a {
    }

    public abstract static class b {
        public abstract void a(t credential);

        public abstract void a(d e);

        public abstract void a(String verificationId, a token);
    }

    public static u a() {
        return instance;
    }

    public static t a(String verificationId, String code) {
        return new t(verificationId, code);
    }

    public void a(String number, long timeout, TimeUnit unit, Activity activity, final b callbacks) {
        if (!number.replace(" ", "").matches("\\+\\d{11,15}")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callbacks.a(new i("The phone number is invalid"));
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
                callbacks.a(verificationId, new a());
            }
        });
    }
}
