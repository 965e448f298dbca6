/*
 * Handles the stop action: it records that the pet was shown, stops MyService and ends the app
 * process.
 */
package com.valletix.app.util;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class MyNotificationService extends IntentService {

    public MyNotificationService() {
        super(MyNotificationService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if ("action_stop_animal".equals(intent.getAction())) {
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("ScorpionPrankPreference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("is_pet_showed", true);
            // commit writes synchronously, so the flag reaches disk before killProcess ends the
            // process.
            editor.commit();
            stopService(new Intent(this, MyService.class));
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
