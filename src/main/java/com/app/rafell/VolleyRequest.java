package com.app.rafell;

import android.app.Application;

import com.a.a.n;
import com.a.a.o;
import com.google.firebase.c_2;

public class VolleyRequest extends Application {
    private static VolleyRequest instance;
    private o requestQueue;

    public static synchronized VolleyRequest getInstance() {
        return instance;
    }

    public void addToRequestQueue(n request, String tag) {
        request.a((Object) tag);
        getRequestQueue().a(request);
    }

    public o getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.a.a.a.o.a(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        c_2.a(this);
        instance = this;
    }
}
