// Stand-in for Firebase's sign-in: a phone credential signs in only with the code sent for it.
package com.google.firebase.auth;

import com.google.android.gms.f.g;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public g<c> a(t credential) {
        if (credential.code.equals(u.codes.get(credential.verificationId))) {
            return new g<>(new c(credential), null);
        }
        return new g<>(null, new i("The verification code is invalid"));
    }
}
