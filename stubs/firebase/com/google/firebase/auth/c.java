// Stand-in for Firebase's sign-in result.
package com.google.firebase.auth;

public class c {
    private final t credential;

    c(t credential) {
        this.credential = credential;
    }

    public t a() {
        return credential;
    }
}
