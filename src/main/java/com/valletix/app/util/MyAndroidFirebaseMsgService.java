/*
 * Turns push messages into system notifications and forwards new push tokens. Each message's
 * "message" data value is parsed as a JSON object and wrapped in a one-element array kept in a
 * field. sendNotification reads the title, text, image address and ID from that array, downloads
 * the image and posts a notification that opens HomeActivity with the JSON attached. A broadcast
 * then announces the arrival.
 */
package com.valletix.app.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valletix.app.HomeActivity;
import com.valletix.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {
    private static final String TAG = "MyAndroidFCMService";
    private NotificationManager mNotificationManager;
    /**
     * createNotification writes this field and sendNotification reads it, so the two must run in
     * that order for each message. It holds only the latest message.
     */
    JSONArray notificationJsonData = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // A message without a "message" key gives null here, so the isEmpty check in
        // createNotification throws. The catch absorbs it, and no notification is posted.
        String notification = remoteMessage.getData().get("message");

        //Builds a local notification from the message payload
        createNotification(notification);
    }

    @Override
    public void onNewToken(String token) {
        //Hands the push token to HomeActivity, which registers the device with it
        Intent intent = new Intent("tokenReceiver");
        intent.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }


    private void createNotification(String response) {

        try {
            if (!response.isEmpty()) {

                Log.e("JSON DATA string", "JSON DATA" + response);

                if (response != null && response.length() > 0) {
                    // A payload that is not a JSON object throws here, which skips both the
                    // notification and the broadcast.
                    JSONObject jRes = new JSONObject(response);
                    notificationJsonData = new JSONArray();
                    notificationJsonData.put(jRes);
                    Log.i("JSON DATA", "JSON DATA in Array" + notificationJsonData.toString());
                }

                sendNotification(response, true);

                // The broadcast action is the package name followed by ".HomeActivity", so only
                // receivers registered for that action get it.
                sendBroadcast(new Intent(getPackageName() + ".HomeActivity"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With flag true, all five fields must exist in the stored object. Any missing key throws, and
     * the outer catch drops the whole notification.
     */
    private void sendNotification(String msg, final boolean flag) {
        try {

            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(this, HomeActivity.class);

            String TitleMsg = "";
            String DetailMsg = "";
            String imgUrl = "";
            String appURL = "";
            String notificationID = "";

            if (flag) {

                TitleMsg = notificationJsonData.getJSONObject(0).getString("Title");
                DetailMsg = notificationJsonData.getJSONObject(0).getString("DescriptionActivity");
                imgUrl = notificationJsonData.getJSONObject(0).getString("ImageURL");
                notificationID = notificationJsonData.getJSONObject(0).getString("NotificationID");
                appURL = notificationJsonData.getJSONObject(0).getString("AppURL");

            } else if (!flag) {

                TitleMsg = msg;
                DetailMsg = "";
                imgUrl = "";
                notificationID = "1";

            }

            Bitmap remote_picture = null;
            NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
            notiStyle.setBigContentTitle(TitleMsg);
            notiStyle.setSummaryText(DetailMsg);

            try {
                // The download runs on the calling thread. A failed or malformed address raises
                // IOException, which leaves remote_picture null, so the notification posts without
                // a picture.
                if (!imgUrl.equals("")) {
                    remote_picture = BitmapFactory
                            .decodeStream((InputStream) new URL(
                                    imgUrl).getContent());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            Intent notificationIntent = new Intent(this, HomeActivity.class);
            notificationIntent.putExtra("From", "NotiticationPage");
            // The opened activity gets the full stored object as a string, with From marking the
            // notification as its source.
            if (notificationJsonData.length() > 0) {
                notificationIntent.putExtra("NotificationJSONObject", notificationJsonData.getJSONObject(0).toString());
            } else {
                notificationIntent.putExtra("NotificationJSONObject", "");
            }

            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notiStyle.bigPicture(remote_picture);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            // Adds the parent activities declared for HomeActivity in the manifest, so Back from
            // the opened screen follows that hierarchy.
            stackBuilder.addParentStack(HomeActivity.class);
            stackBuilder.addNextIntent(notificationIntent);
            // The notification ID is also the request code, so it must parse as an int, or
            // NumberFormatException drops the notification. An ID such as "7" arriving twice
            // replaces the earlier notification, and FLAG_UPDATE_CURRENT swaps in the newer
            // extras.
            PendingIntent contentIntent = stackBuilder.getPendingIntent(Integer.parseInt(notificationID), PendingIntent.FLAG_UPDATE_CURRENT);

            Uri sound_uri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.twoo_tone);

            int color = getResources().getColor(R.color.colorPrimary);

            NotificationCompat.Builder mBuilder = new android.support.v7.app.NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(TitleMsg)
                    .setContentText(DetailMsg)
                    .setSound(sound_uri)
                    .setColor(color);
            if (!TitleMsg.equals("")) {
                mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(TitleMsg));
            }

            mBuilder.setContentIntent(contentIntent);
            mBuilder.setAutoCancel(true);
            mBuilder.setStyle(notiStyle);

            mNotificationManager.notify(Integer.parseInt(notificationID), mBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String checkPackageName() {
        ActivityManager am = (ActivityManager) getApplication().getSystemService(ACTIVITY_SERVICE);
        // Reads the top activity of the most recent task only. getRunningTasks(1) returns at most
        // one entry, and an empty list makes get(0) throw.
        ComponentName taskInfo = am.getRunningTasks(1).get(0).topActivity;
        String PackageName = taskInfo.getPackageName();
        Log.d("PACKAGE", "PACKAGE " + PackageName);
        return PackageName;
    }

    public String checkClassName() {
        ActivityManager am = (ActivityManager) getApplication().getSystemService(ACTIVITY_SERVICE);
        ComponentName taskInfo = am.getRunningTasks(1).get(0).topActivity;
        String ClassName = taskInfo.getClassName();
        Log.d("PACKAGE", "PACKAGE " + ClassName);
        return ClassName;
    }

    /**
     * Returns the string stored under VariableName in Customer_Data, or an empty string when the
     * key is absent.
     */
    public String getClassLevelSeesion(String VariableName) {

        SharedPreferences pref = getSharedPreferences(
                "Customer_Data", Context.MODE_PRIVATE);

        String value = "";
        Log.i("CLASS SESION NAME", VariableName);
        Log.i("CLASS SESION VALUE", pref.getString(VariableName, value));
        return pref.getString(VariableName, value);

    }

}
