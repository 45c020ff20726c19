// Stand-in for Firebase's invalid-credentials exception.
package com.google.firebase.auth;

import com.google.firebase.d;

public class i extends d {
    public i(String message) {
        super(message);
    }
}
