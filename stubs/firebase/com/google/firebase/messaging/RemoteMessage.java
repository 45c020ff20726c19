// Stand-in for Firebase's push message: its data map and its notification part.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Object getNotification() {
        // Always null here, unlike Firebase's Notification.
        return null;
    }
}
