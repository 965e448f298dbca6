// Stand-in for the support library's v7 AlertDialog (not served here): its Builder is the platform's.
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

    /**
     * create() gives the platform dialog, not the library's support AlertDialog.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
