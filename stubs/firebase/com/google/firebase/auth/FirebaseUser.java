// Stand-in for Firebase's signed-in user.
package com.google.firebase.auth;

/**
 * Empty, unlike Firebase's user with its id and details.
 */
public class FirebaseUser {
}
