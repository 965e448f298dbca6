/*
 * Wraps the sp_adv preferences file that holds three ad identifiers fetched from the server.
 * addData writes all three together, and the getters read each back with an empty-string default.
 * isContains reports whether all three are present and non-empty.
 */
package com.valletix.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharePrefrClass {


    public final static String ADV_APP_ID = "adv_app_id";
    public final static String ADV_BANNER_ID = "adv_banner_id";
    public final static String ADV_INTER_ID = "adv_inter_id";

    SharedPreferences sharedPrefs;
    Context mContext;

    public SharePrefrClass(Context context) {
        mContext = context;
        sharedPrefs = context.getSharedPreferences("sp_adv", Context.MODE_PRIVATE);
    }


    public void addData(String advAppID, String advBannerId, String advInterId) {
        SharedPreferences.Editor ed = sharedPrefs.edit();
        ed.putString(ADV_APP_ID, advAppID);
        ed.putString(ADV_BANNER_ID, advBannerId);
        ed.putString(ADV_INTER_ID, advInterId);
        // apply updates memory at once and writes to disk in the background, so getters on this
        // file see the new values immediately.
        ed.apply();
    }

    public String getAdvAppId() {
        Log.e("Tag", "getAdvAppId " + sharedPrefs.getString(ADV_APP_ID, ""));
        return sharedPrefs.getString(ADV_APP_ID, "");
    }

    public String getAdvBannerId() {
        Log.e("Tag", "getAdvBannerId " + sharedPrefs.getString(ADV_BANNER_ID, ""));
        return sharedPrefs.getString(ADV_BANNER_ID, "");
    }

    public String getAdvInterId() {
        Log.e("Tag", "getAdvInterId " + sharedPrefs.getString(ADV_INTER_ID, ""));
        return sharedPrefs.getString(ADV_INTER_ID, "");
    }

    public SharedPreferences getSharedPrefs() {
        return sharedPrefs;
    }

    /**
     * True only when all three keys exist and each stored value is non-empty. For example, a
     * stored empty banner ID gives false even though the key exists.
     */
    public boolean isContains() {

        boolean isContain;

        if (sharedPrefs.contains(ADV_APP_ID) && !sharedPrefs.getString(ADV_APP_ID, "").equals("") &&
                !sharedPrefs.getString(ADV_BANNER_ID, "").equals("") && !sharedPrefs.getString(ADV_INTER_ID, "").equals("") &&
                sharedPrefs.contains(ADV_BANNER_ID) && sharedPrefs.contains(ADV_INTER_ID) && !sharedPrefs.getString(ADV_APP_ID, "").equals(null)
                && !sharedPrefs.getString(ADV_BANNER_ID, "").equals(null) && !sharedPrefs.getString(ADV_INTER_ID, "").equals(null)) {

            Log.e("Tag", "isContains True ");
            isContain = true;

        } else {

            Log.e("Tag", "isContains False ");
            isContain = false;

        }


        return isContain;
    }
}
