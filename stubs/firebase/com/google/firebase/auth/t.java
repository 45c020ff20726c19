// Stand-in for Firebase's phone credential: a verification id and the code typed for it.
package com.google.firebase.auth;

public class t {
    final String verificationId, code;

    t(String verificationId, String code) {
        this.verificationId = verificationId;
        this.code = code;
    }
}
