/*
 * Reports an app click to the admin web service. Each start reads the clicked app ID and click
 * type from the intent extras. When a network is present, it sends one InsertAppClick request on
 * an AsyncTask. The reply is only checked and logged, and nothing acts on it afterwards.
 */
package com.valletix.app.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

public class MyService extends Service {


    Context context;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.e("My Service ", " Called " + intent.getStringExtra("KEY1"));
        // KEY1 carries the clicked app ID and type carries the click source. A null type makes
        // callAppClick throw on equals.
        callAppClick(intent.getStringExtra("KEY1"), intent.getStringExtra("type"));

        return START_NOT_STICKY;
    }

    public void callAppClick(String clickedAppID, String type) {
        context = getApplicationContext();

        if (ClsComman.isNetworkAvailable(context)) {
            CheckVersion checkVersion = new CheckVersion();
            // Only the exact type "Notification" is passed on, and any other value is sent as an
            // empty type.
            if (type.equals("Notification")) {
                checkVersion.execute("InsertAppClick", "AppID", ClsComman.APPID, "ClickedAppID", clickedAppID, "type", "Notification");
            } else {
                checkVersion.execute("InsertAppClick", "AppID", ClsComman.APPID, "ClickedAppID", clickedAppID, "type", "");
            }

        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public class CheckVersion extends AsyncTask<String, Void, Boolean> {
        boolean noInternet = false;
        String response = "";

        @Override
        protected Boolean doInBackground(String... params) {

            try {
                response = ClsComman.CallWebserviceApps(params);
                Log.e("response", "RESPONSE " + response);
                // false covers the error marker, the InternetProblem sentinel and any exception.
                // Every other reply counts as success, including an empty one from a failed call.
                if (response.contains("[{'Error':'Error'}]")) {
                    noInternet = true;
                    return false;
                } else {
                    if (response.equals(ClsComman.InternetProblem)) {
                        noInternet = true;
                        return false;
                    } else {
                        noInternet = false;

                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        }

        @Override
        protected void onPostExecute(Boolean result) {
        }

        @Override
        protected void onCancelled() {

        }

    }
}
