// Stand-in for Firebase's push message: its data map and its notification part.
package com.google.firebase.messaging;

import java.util.Map;

public class d {
    private final Map<String, String> data;

    public d(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> a() {
        return data;
    }

    public Object b() {
        return null;
    }
}
