// Stand-in for Firebase's sign-in result: the user signed in.
package com.google.firebase.auth;

public class AuthResult {
    /**
     * A fixed empty user, unlike Firebase's signed-in account.
     */
    private final FirebaseUser user = new FirebaseUser();

    public FirebaseUser getUser() {
        return user;
    }
}
