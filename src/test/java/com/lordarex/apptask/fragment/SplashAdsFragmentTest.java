package com.lordarex.apptask.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.lordarex.apptask.R;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.listener.AppTaskListener;
import com.lordarex.libmars.activity.MartianActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAdsFragmentTest {

    private ActivityController<MartianActivity> controller;
    private SplashAdsFragment fragment;
    private int finished;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MartianActivity.class).setup();
        fragment = new SplashAdsFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // onTaskClick counts as the end of the splash; each test expects it exactly once.
        fragment.setAppTaskListener(new AppTaskListener() {
            @Override public void onLoadStart() { }
            @Override public void onTaskClick(AppTask appTask) { finished++; }
            @Override public void onTaskInstalled(AppTask appTask) { }
            @Override public void onTaskReward(AppTask appTask) { }
        });
    }

    private TextView skipText() {
        return (TextView) fragment.getView().findViewById(R.id.iv_close);
    }

    private void advanceSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void countdownTicksEverySecondAndFinishesAfterFive() {
        // Each test makes the fragment visible before any time passes.
        fragment.setFragmentVisible(true);
        advanceSeconds(1);
        // Five seconds in all: the label shows 4 left after 1 s and 1 left after 4 s.
        assertEquals("跳过(4s)", skipText().getText().toString());
        advanceSeconds(3);
        assertEquals("跳过(1s)", skipText().getText().toString());
        assertEquals(0, finished);
        advanceSeconds(1);
        assertEquals(1, finished);
        // No second finish comes once the countdown has ended.
        advanceSeconds(5);
        assertEquals(1, finished);
    }

    @Test
    public void stoppedCountdownResumesWhereItWas() {
        fragment.setFragmentVisible(true);
        advanceSeconds(2);
        // Two seconds run before the stop. The ten while stopped must not count, so three more
        // seconds finish it.
        controller.pause().stop();
        advanceSeconds(10);
        assertEquals(0, finished);
        controller.start().resume();
        advanceSeconds(2);
        assertEquals(0, finished);
        advanceSeconds(1);
        assertEquals(1, finished);
    }

    @Test
    public void skipEndsTheSplashAtOnce() {
        fragment.setFragmentVisible(true);
        skipText().performClick();
        // Skip ends the splash within 100 ms, and the countdown does not fire again later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, finished);
        advanceSeconds(10);
        assertEquals(1, finished);
    }
}
