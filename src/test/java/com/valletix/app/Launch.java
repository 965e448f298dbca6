/*
 * Runs the app's launch the way a device would and prints what appears. It starts SplashActivity
 * and waits in real time until the splash starts its next activity, then builds that activity from
 * the same intent. Every service started so far is then run, after which the main looper and
 * background threads get about four seconds to settle. Finally it prints the visible text of both
 * screens.
 */
package com.valletix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start: the host's part and no more. Starts the backend replacement, starts the launcher
 * activity, lets the splash run out, resumes the activity it started, runs the services that
 * screen starts, and prints what the screen shows. Run: mvn -q test -Dtest=Launch
 */
public class Launch extends AppTest {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        print(splash);
        Intent next;
        // The splash starts its next activity on its own timing, so this polls real time with no
        // limit.
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            Thread.sleep(100);
        }
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Intent started;
        // The loop runs until the queue is empty, so services started by the ones being run are
        // run too, each once.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
                    .create().startCommand(0, 1);
        }
        // Forty rounds of 100 ms of looper time plus 100 ms of real sleep give delayed posts and
        // network replies time to land.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        print(screen);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView());
    }

    /**
     * Hidden views and everything under them are skipped. Non-empty text is printed depth-first,
     * in child order.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
