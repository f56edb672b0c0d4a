package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lordarex.hbnews.activity.MartianInviteFriendActivity;
import com.lordarex.hbnews.activity.MartianMissionCenterActivity;
import com.lordarex.hbnews.activity.MoneyRankListActivity;
import com.lordarex.rpauth.utils.MoneyFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The account tab: the logged-in user's profile and totals, and its rows to the other screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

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
        assertTrue(balance[0] > 0 && balance[2] > 0);
        assertEquals("用户8301", AppUser.text(home, R.id.ac_nickname));
        assertEquals(String.valueOf(balance[0]), AppUser.text(home, R.id.martian_account_coins));
        assertEquals(MoneyFormat.formatMoney(balance[1] + balance[2]), AppUser.text(home, R.id.martian_account_money));

        assertOpens(home, R.id.lv_income_rank, MoneyRankListActivity.class);
        assertOpens(home, R.id.martian_lv_invitee, MartianInviteFriendActivity.class);
        assertOpens(home, R.id.lv_mission_center, MartianMissionCenterActivity.class);
    }
}
