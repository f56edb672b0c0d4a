package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lordarex.hbnews.activity.MainActivity;
import com.lordarex.hbnews.activity.MartianFriendRuleActivity;
import com.lordarex.hbnews.activity.MartianHistoryMoneyListActivity;
import com.lordarex.hbnews.activity.MartianInviteFriendActivity;
import com.lordarex.hbnews.activity.MartianRedpaperCardActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.application.MissionManager;
import com.lordarex.hbnews.libnews.activity.MartianNewsPushListActivity;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpcard.activity.MartianPhonePopupLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The task centre's missions open their screens; those that pay need a login first. */
@RunWith(RobolectricTestRunner.class)
public class MissionRoutingTest {

    /**
     * JUnit builds a new test instance per method, so each test starts with its own activity and
     * an empty queue of started activities.
     */
    private final MartianActivity activity = Robolectric.buildActivity(MartianActivity.class).setup().get();

    /**
     * Each call takes one intent off the queue, so the missions are checked one at a time, in
     * order.
     */
    private Intent open(int missionType) {
        MartianConfigSingleton.getInstance().appHelper.handleMissionClick(activity, missionType);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void missionsOpenTheirScreens() {
        assertOpens(MartianInviteFriendActivity.class, open(MissionManager.MISSION_INVITE_FRIEND));
        assertOpens(MartianRedpaperCardActivity.class, open(MissionManager.MISSION_REDPAPER_CARD));
        assertOpens(MartianHistoryMoneyListActivity.class, open(MissionManager.MISSION_MONEY_INCOME));
        assertOpens(MartianNewsPushListActivity.class, open(MissionManager.MISSION_HOT_NEWS));
        assertOpens(MartianFriendRuleActivity.class, open(MissionManager.MISSION_MASTER));

        Intent news = open(MissionManager.MISSION_READ_NEWS);
        assertOpens(MainActivity.class, news);
        // The page extra picks the home page: 0 for reading news, 1 for video. A missing extra
        // reads -1 and fails.
        assertEquals(0, news.getIntExtra("MAIN_ACTIVITY_PAGE", -1));
        Intent video = open(MissionManager.MISSION_WATCH_VIDEO);
        assertOpens(MainActivity.class, video);
        assertEquals(1, video.getIntExtra("MAIN_ACTIVITY_PAGE", -1));
    }

    @Test
    public void withdrawMissionAsksForLoginFirst() {
        Intent login = open(MissionManager.MISSION_WITHDRAW_WEIXIN);
        assertOpens(MartianPhonePopupLoginActivity.class, login);
        // Nothing but the login popup may be started; the withdraw screen must not open behind it.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
