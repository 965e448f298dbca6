// Stand-in for the support library's v4 LocalBroadcastManager (not served here): one per
// application, delivering each sent intent on the main thread to the receivers whose filter
// matches its action.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

public class LocalBroadcastManager {
    private static LocalBroadcastManager instance;
    private final Context context;
    private final Map<BroadcastReceiver, IntentFilter> receivers = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public synchronized boolean sendBroadcast(final Intent intent) {
        boolean sent = false;
        for (final Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
            // Only the action is matched in this stub; the library's manager matches the whole
            // filter, including type, data and categories.
            if (entry.getValue().matchAction(intent.getAction())) {
                handler.post(new Runnable() {
                    public void run() {
                        entry.getKey().onReceive(context, intent);
                    }
                });
                sent = true;
            }
        }
        return sent;
    }
}
