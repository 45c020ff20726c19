// Stand-in for Firebase's too-many-requests exception.
package com.google.firebase;

public class h extends d {
    public h(String message) {
        super(message);
    }
}
