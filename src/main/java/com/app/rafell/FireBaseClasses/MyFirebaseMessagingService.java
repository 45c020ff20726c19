/*
 * Turns each incoming Firebase message into a winner notice. The data payload is kept, flags are
 * written to the shared "MyPref" preferences, and then a notification is posted whose tap reopens
 * the splash screen. The splash screen later reads those flags to choose where to go next.
 */
package com.app.rafell.FireBaseClasses;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.app.rafell.R;
import com.app.rafell.SplashScreenActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Set by onMessageReceived before showNotification runs; showNotification reads "title" and
     * "body" from it, and either is null if the payload lacks that key.
     */
    public Map<String, String> remoteMessageData;

    private void showNotification() {

        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Marks that the app was reached from a notification, which the splash screen uses to send
        // a signed-out user to sign-in rather than sign-up.
        sharedPreferences.edit().putString("ComingFromPushNotification", "true").apply();

        Intent intent = new Intent(this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A timestamp action, together with the random request code below, makes each pending
        // intent differ from earlier ones so they are not merged.
        intent.setAction(Long.toString(System.currentTimeMillis()));

        PendingIntent pi = PendingIntent.getActivity(this, new Random().nextInt(543254)
                , intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationChannel mChannel = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel("my_channel_01", "my_channel", NotificationManager.IMPORTANCE_HIGH);
        }

        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(remoteMessageData.get("title"))
                .setContentText(remoteMessageData.get("body"))
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pi).setChannelId("my_channel_01")
                .setSound(defaultRingtoneUri);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(mChannel);
        }

        if (notificationManager != null) {
            // Always id 0, so a newer notification replaces any earlier one still showing.
            notificationManager.notify(0, notiBuilder.build());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("showNotification", "remote message data: "+ remoteMessage.getData());
        Log.d("showNotification", "remote message notification: "+ remoteMessage.getNotification());
        remoteMessageData = remoteMessage.getData();

        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        // Every message, whatever its content, sets the winner flag that routes a logged-in user
        // to the congratulations screen.
        sharedPreferences.edit().putString("winner", "true").apply();
        sharedPreferences.edit().putString("winner_body_message", remoteMessageData.get("body")).apply();

        showNotification();

    }
}
