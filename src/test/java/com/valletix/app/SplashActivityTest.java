/*
 * Checks that SplashActivity starts nothing while it is being created, starts HomeActivity later
 * within await's ten seconds, and is finishing by then.
 */
package com.valletix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTest {

    @Test
    public void splashOpensHomeAndFinishes() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Peeking leaves the intent queued, so it can be taken and checked below.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
