/*
 * Application subclass that initializes Firebase at startup and exposes itself as a static
 * singleton, which shares one lazily created Volley request queue.
 */
package com.app.rafell;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;

public class VolleyRequest extends Application {
    private static VolleyRequest instance;
    private RequestQueue requestQueue;

    public static synchronized VolleyRequest getInstance() {
        // Returns null until onCreate has run.
        return instance;
    }

    public void addToRequestQueue(Request request, String tag) {
        request.setTag(tag);
        getRequestQueue().add(request);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built from the application context on first use, so the queue outlives any single
            // activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        instance = this;
    }
}
