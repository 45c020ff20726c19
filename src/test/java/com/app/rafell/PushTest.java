/*
 * Starts the two Firebase services directly with their intents, as the push system would. A
 * message with a title and body must store the win flags in preferences and post notification 0,
 * which opens SplashScreenActivity. A token refresh must log the instance token under the tag
 * token.
 */
package com.app.rafell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.rafell.FireBaseClasses.FirebaseIDService;
import com.app.rafell.FireBaseClasses.MyFirebaseMessagingService;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends AppTest {

    @Test
    public void pushMessageStoresTheWinAndPostsNotification() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("title", "Raffle").putExtra("body", "You won a pizza");
        // The assertions follow with no await, so the message must be fully handled inside
        // startCommand.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        assertEquals("true", prefs().getString("winner", null));
        assertEquals("You won a pizza", prefs().getString("winner_body_message", null));
        // StartTest uses this flag, when no login is stored, to send a launch to sign-in.
        assertEquals("true", prefs().getString("ComingFromPushNotification", null));

        // The notification must be posted with id 0 and no tag, or this lookup finds nothing.
        Notification notification = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Raffle", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("You won a pizza", notification.extras.getString(Notification.EXTRA_TEXT));
        // The channel id must match the channel the service creates or names.
        assertEquals("my_channel_01", notification.getChannelId());
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        Robolectric.buildService(FirebaseIDService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
        // In the stub the token is one random value for the whole process, so it only has to equal
        // the first message logged under token.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), ShadowLog.getLogsForTag("token").get(0).msg);
    }
}
