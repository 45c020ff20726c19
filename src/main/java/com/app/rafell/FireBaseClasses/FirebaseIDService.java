/*
 * Logs the device's Firebase instance ID token each time the token is refreshed, reading the new
 * value from the instance ID singleton.
 */
package com.app.rafell.FireBaseClasses;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseIDService extends FirebaseInstanceIdService {

    private void logToken(String token) {
        Log.d("token", token);
    }

    @Override
    public void onTokenRefresh() {
        String refreshToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("token", refreshToken);
        logToken(refreshToken);
    }
}
