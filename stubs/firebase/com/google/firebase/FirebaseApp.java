// Stand-in for Firebase's app start-up (a sign-in and push service that can't be had here).
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    /**
     * Only logs here; Firebase's call sets up the default app and returns it.
     */
    public static void initializeApp(Context context) {
        Log.i("Firebase", "initialised for " + context.getPackageName());
    }
}
