package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.lordarex.hbnews.activity.LbGameCenterActivity;
import com.lordarex.hbnews.activity.MartianAboutActivity;
import com.lordarex.hbnews.activity.MartianQuestionActivity;
import com.lordarex.hbnews.service.PollingService;
import com.lordarex.libmars.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/** Help, FAQ and about from the account tab, the game centre, and the polling service the start schedules. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    /**
     * Each row is tapped on the account tab and AppUser.next is given the screen class that row
     * must open, so a row that opens the wrong screen fails at its own step.
     */
    @Test
    public void helpFaqAndAboutShowTheirPages() throws Exception {
        Activity home = AppStart.launch();
        AppUser.openTab(home, "我的");

        home.findViewById(R.id.lv_setting_help).performClick();
        WebViewActivity browser = AppUser.next(home, WebViewActivity.class);
        assertEquals(home.getString(R.string.martian_help_link), shadowOf(browser.getWebView()).getLastLoadedUrl());

        home.findViewById(R.id.martian_lv_question).performClick();
        List<String> faq = AppUser.texts(AppUser.next(home, MartianQuestionActivity.class).getWindow().getDecorView());
        // The whole list of texts is the failure message, so a failing run shows what the FAQ
        // screen did contain.
        assertTrue(faq.toString(), faq.toString().contains("金币怎么来"));
        // The guide row opens the same question screen as the FAQ row.
        home.findViewById(R.id.mc_guide).performClick();
        AppUser.next(home, MartianQuestionActivity.class);

        home.findViewById(R.id.lv_setting_wxgroup).performClick();
        Activity about = AppUser.next(home, MartianAboutActivity.class);
        // The expected version is read from the package manager, not written out, so a version
        // bump does not break this check.
        assertEquals("版本 " + RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName,
                AppUser.text(about, R.id.about_version));
    }

    @Test
    public void theStartSchedulesThePollingService() throws Exception {
        AppStart.launch();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The first poll is due at once: its trigger time is already at or before the current
        // elapsed-realtime clock.
        assertTrue(alarm.triggerAtTime <= SystemClock.elapsedRealtime());

        // the alarm goes off: the service starts and runs its poll
        alarms.fireAlarm(alarm);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PollingService.class.getName(), started.getComponent().getClassName());
        // The start intent has to carry both the component and the action
        // PollingService.serviceClassName.
        assertEquals(PollingService.serviceClassName, started.getAction());
        // This runs the full service lifecycle once: create, one start command (flags 0, startId
        // 1), then destroy.
        Robolectric.buildService(PollingService.class, started).create().startCommand(0, 1).destroy();
        AppStart.run(0);
    }

    @Test
    public void gameCentreHostsTheGameList() throws Exception {
        Activity home = AppStart.launch();
        // no screen of the app opens the game centre: it is started by its own intent
        home.startActivity(new Intent(home, LbGameCenterActivity.class));
        Activity games = AppUser.next(home, LbGameCenterActivity.class);
        // the screen fills its game view with the SDK's game list and stays open
        assertFalse(games.isFinishing());
        // At least one child shows that the game list was attached to the game view.
        assertTrue(((ViewGroup) games.findViewById(R.id.gameView)).getChildCount() > 0);
    }
}
