/*
 * Keeps one process-wide wrapper around the private preferences file "YourPreference" for storing
 * and reading boolean flags. getInstance rebuilds the wrapper whenever it is given a context whose
 * application context differs from the stored one, and save_gal writes asynchronously through
 * apply.
 */
package com.valletix.app;

import android.content.Context;
import android.content.SharedPreferences;

public class YourPreference {

    private static YourPreference yourPreference;
    private Context context;
    private SharedPreferences sharedPreferences;

    public static YourPreference getInstance(Context context) {
        if (yourPreference == null || yourPreference.context != context.getApplicationContext()) {
            yourPreference = new YourPreference(context.getApplicationContext());
        }
        return yourPreference;
    }

    private YourPreference(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("YourPreference", Context.MODE_PRIVATE);
    }

    public void save_gal(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean get_gal(String key) {
        // A key that was never saved reads as false.
        return sharedPreferences.getBoolean(key, false);
    }
}
