package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lordarex.hbnews.activity.MainActivity;
import com.lordarex.hbnews.activity.MartianAppRestart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Coming back to the home screen after the idle delay shows the splash again, which then closes. */
@RunWith(RobolectricTestRunner.class)
public class AppRestartTest {

    @Test
    public void homeShowsTheSplashAgainOnlyAfterTheIdleDelay() throws Exception {
        // the options the home screen fetches set the delay to two seconds
        StubServer.start();
        // Set before the launch so the options the home screen fetches carry a delay of 2000 ms.
        StubServer.setOption("splashRestartDelay", 2000);
        try {
            Activity started = AppStart.launch();
            ActivityController<MainActivity> home =
                    Robolectric.buildActivity(MainActivity.class, started.getIntent()).setup();
            // Drains the intents queued during setup, so the checks below see only what a resume
            // starts.
            while (shadowOf(home.get()).getNextStartedActivity() != null) {
                // screens the home screen opened on its own
            }

            home.pause();
            home.resume();
            // A resume straight after a pause, well under the delay, starts nothing.
            assertNull(shadowOf(home.get()).getNextStartedActivity());

            home.pause();
            // 2100 ms of real time passes the 2000 ms delay.
            Thread.sleep(2100);
            home.resume();
            Intent restart = shadowOf(home.get()).getNextStartedActivity();
            assertEquals(MartianAppRestart.class.getName(), restart.getComponent().getClassName());

            Activity splash = Robolectric.buildActivity(MartianAppRestart.class, restart).setup().get();
            // it closes itself (at the latest when its 4 s run out) instead of opening home again
            for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
                AppStart.run(100);
            }
            assertTrue(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            // Puts the delay back to 60000 ms so later tests do not get the splash again on a
            // resume.
            StubServer.setOption("splashRestartDelay", 60000);
        }
    }
}
