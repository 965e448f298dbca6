/*
 * Feeds push messages to MyAndroidFirebaseMsgService as JSON text under the message key, then
 * checks what follows. That is the posted notification, the intent it opens on Home, the store or
 * web page Home then starts, and the click MyService reports to the backend. It also checks that
 * unparsable JSON posts nothing, and that MyNotificationService's stop action sets a preference
 * flag and stops MyService.
 */
package com.valletix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.valletix.app.util.MyAndroidFirebaseMsgService;
import com.valletix.app.util.MyNotificationService;
import com.valletix.app.util.MyService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

    static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Puts the text in the RemoteMessage data bundle under message, where the service reads it.
     */
    static void receive(String message) {
        Bundle data = new Bundle();
        data.putString("message", message);
        Robolectric.setupService(MyAndroidFirebaseMsgService.class).onMessageReceived(new RemoteMessage(data));
    }

    @Test
    public void pushMessageNotifiesAndOpensTheAppUrlFromHome() throws Exception {
        receive("{\"Title\":\"Name Art\",\"DescriptionActivity\":\"Try our new app\",\"ImageURL\":\"\",\"NotificationID\":\"7\","
                + "\"AppURL\":\"https://play.google.com/store/apps/details?id=com.valletix.nameart&hl=en\"}");
        // NotificationID becomes the notification's id, and the title, description, sound and
        // accent colour must be set as asserted here.
        Notification notification = shadowOf(notifications()).getNotification(7);
        assertEquals("Name Art", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Try our new app", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("android.resource://com.valletix.app/" + R.raw.twoo_tone, notification.sound.toString());
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.colorPrimary), notification.color);

        // The pending intent holds a back stack. Its last intent is the one opened, aimed at Home
        // with a From extra that marks the notification.
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        Intent open = stack[stack.length - 1];
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("NotiticationPage", open.getStringExtra("From"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, open).setup().get();
        // A store web URL is turned into a market link that keeps only the package id and drops
        // hl. The click is recorded with the notification's id and the type Notification.
        assertEquals("market://details?id=com.valletix.nameart", shadowOf(home).getNextStartedActivity().getDataString());
        runStarted(MyService.class);
        await(() -> backend.calls.contains("InsertAppClick {AppID=292, ClickedAppID=7, type=Notification} -> ok"));
    }

    @Test
    public void otherUrlsOpenAsTheyAre() {
        receive("{\"Title\":\"Site\",\"DescriptionActivity\":\"\",\"ImageURL\":\"\",\"NotificationID\":\"8\",\"AppURL\":\"https://valletix.example/new\"}");
        receive("{\"Title\":\"Later\",\"DescriptionActivity\":\"\",\"ImageURL\":\"\",\"NotificationID\":\"9\",\"AppURL\":\"https://valletix.example/later\"}");
        // Two pushes post separate notifications, and notification 8 still opens its own URL, so a
        // later push does not overwrite an earlier one's intent.
        Intent[] stack = shadowOf(shadowOf(notifications()).getNotification(8).contentIntent).getSavedIntents();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, stack[stack.length - 1]).setup().get();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // A URL that is not a store page is opened unchanged with ACTION_VIEW.
        assertEquals("https://valletix.example/new", view.getDataString());
    }

    @Test
    public void malformedPushPostsNothing() {
        // Truncated JSON must not post any notification.
        receive("{\"Title\":");
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void stopActionMarksThePetShownAndStopsMyService() throws Exception {
        // The action string alone triggers the stop. The flag may be written and MyService stopped
        // off the main thread, so both are polled.
        Robolectric.setupService(MyNotificationService.class).onStartCommand(new Intent("action_stop_animal"), 0, 1);
        await(() -> RuntimeEnvironment.getApplication().getSharedPreferences("ScorpionPrankPreference", Context.MODE_PRIVATE)
                .getBoolean("is_pet_showed", false));
        Intent[] stopped = {null};
        // stopped keeps the first stopped-service intent found, so later polls stop taking intents
        // off the queue.
        await(() -> stopped[0] != null || (stopped[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null);
        assertEquals(MyService.class.getName(), stopped[0].getComponent().getClassName());
    }
}
