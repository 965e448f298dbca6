package com.valletix.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The host's side of each test: the backend replacement behind the app's proxy, the main looper, started services. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system pick a free port; the proxy properties then send the app's plain
        // HTTP requests to it, whatever host they name.
        backend = new BackendServer(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds, 10 s at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make the 10 s; the sleep gives background threads time, and idle()
        // runs what they posted to the main looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so running out of time fails the test.
        assertTrue(condition.getAsBoolean());
    }

    /** Runs the next service of the given class that the app started, as the host would. */
    static <T extends Service> T runStarted(Class<T> service) {
        Intent intent;
        do {
            // Services of other classes started before it are taken off the queue and not run.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(service.getName()));
        return Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
    }
}
