/*
 * Fetches ad unit identifiers from the admin web service and stores them for later ad setup. Each
 * start command sends one getAppDetail request on an AsyncTask when a network is present. The
 * worker thread keeps the parsed reply in a task field, and onPostExecute, back on the main
 * thread, writes three identifiers from its Data object through SharePrefrClass.
 */
package com.valletix.app.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AdverticementAPICallingService extends Service {

    /**
     * Set in callAppDetail before the task starts, and read by onPostExecute to open the
     * preferences.
     */
    Context context;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        callAppDetail();

        // With NOT_STICKY, the system does not recreate this service after killing it unless new
        // start intents are pending.
        return START_NOT_STICKY;
    }

    public void callAppDetail() {
        context = getApplicationContext();

        if (ClsComman.isNetworkAvailable(context)) {
            new CheckVersion().execute("getAppDetail", "AppID", ClsComman.APP_ID);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public class CheckVersion extends AsyncTask<String, Void, Boolean> {
        boolean noInternet = false;
        String response = "";
        /**
         * Set only on the path that returns true, so onPostExecute reads it only when the reply
         * parsed.
         */
        JSONObject jsonObject;

        @Override
        protected Boolean doInBackground(String... params) {

            try {
                response = ClsComman.CallWebserviceApps(params);
                Log.e("response", "RESPONSE " + response);
                if (response.contains("[{'Error':'Error'}]")) {
                    noInternet = true;
                    return false;
                } else {
                    if (response.equals(ClsComman.InternetProblem)) {
                        noInternet = true;
                        return false;
                    } else {
                        noInternet = false;

                        // An empty reply from a failed call makes this constructor throw. The
                        // catch then returns false, and nothing is stored.
                        jsonObject = new JSONObject(response);
                        if (jsonObject.getString("Message").equals("")) {
                            return true;
                        }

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
            if (result) {

                try {

                    // Data arrives as a JSON string inside the reply, so it is parsed a second
                    // time. A missing key throws JSONException, and no identifiers are saved.
                    JSONObject jData = new JSONObject(jsonObject.getString("Data"));

                    SharePrefrClass advSP = new SharePrefrClass(context);
                    advSP.addData(jData.getString("UnitID"), jData.getString("BannerID"), jData.getString("IntrustrialID"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        protected void onCancelled() {

        }

    }
}
