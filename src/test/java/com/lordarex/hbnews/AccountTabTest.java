package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.content.Intent;

import com.lordarex.hbnews.activity.MartianAboutActivity;
import com.lordarex.hbnews.activity.MartianInviteFriendActivity;
import com.lordarex.hbnews.activity.MartianMissionCenterActivity;
import com.lordarex.hbnews.activity.MoneyRankListActivity;
import com.lordarex.rpauth.utils.MoneyFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubserver.StubServer;

/**
 * The account tab: the logged-in user's profile and totals, and its rows to the other screens; the
 * reduced tab where encouragement is disabled.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    /**
     * getNextStartedActivity takes the intent off the queue, so each call sees only the screen its
     * own click opened.
     */
    private static void assertOpens(Activity home, int row, Class<? extends Activity> screen) {
        home.findViewById(row).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void showsTheTotalsTheUserEarnedAndOpensItsRows() throws Exception {
        Activity home = AppStart.launch();
        long uid = AppUser.loginAndClaimFreshRedpaper(home, "13800138301");

        int[] balance = StubServer.balance(uid);
        // Coins (index 0) and index 2 must be non-zero, or the totals below would match a screen
        // that never read the balance.
        assertTrue(balance[0] > 0 && balance[2] > 0);
        // The nickname is the prefix followed by the last four digits of the login phone number.
        assertEquals("用户8301", AppUser.text(home, R.id.ac_nickname));
        assertEquals(String.valueOf(balance[0]), AppUser.text(home, R.id.martian_account_coins));
        // The money line shows indexes 1 and 2 summed, then formatted, so both parts must reach
        // the screen.
        assertEquals(MoneyFormat.formatMoney(balance[1] + balance[2]), AppUser.text(home, R.id.martian_account_money));

        assertOpens(home, R.id.lv_income_rank, MoneyRankListActivity.class);
        assertOpens(home, R.id.martian_lv_invitee, MartianInviteFriendActivity.class);
        assertOpens(home, R.id.lv_mission_center, MartianMissionCenterActivity.class);
    }

    /** The build for the pure channel has encouragement disabled: its account tab is the reduced one. */
    @Test
    public void pureChannelShowsTheReducedTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // The package may carry no meta-data bundle, and putString on a null bundle would throw.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("UMENG_CHANNEL", "Pure");
        // onCreate runs again after the channel is set, so the app reads "Pure" before the home
        // screen is launched.
        app.onCreate();

        Activity home = AppStart.launch();
        assertEquals(Arrays.asList("头条", "视频", "我的"), AppStart.tabTitles(home));
        AppUser.openTab(home, "我的");
        // In the reduced tab the coins view is not in the layout at all, not just hidden.
        assertNull(home.findViewById(R.id.martian_account_coins));
        home.findViewById(R.id.ac_nickname).performClick();
        AppUser.loginByPhone(home, "13800138302");
        AppUser.waitFor(() -> AppUser.text(home, R.id.ac_nickname).equals("用户8302"));
        assertOpens(home, R.id.lv_setting_wxgroup, MartianAboutActivity.class);
    }
}
