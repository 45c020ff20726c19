// Stand-in for Firebase's base exception.
package com.google.firebase;

public class d extends Exception {
    public d(String message) {
        super(message);
    }
}
