package com.lordarex.hbnews;

import static com.lordarex.hbnews.AppUser.text;
import static com.lordarex.hbnews.AppUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordarex.hbnews.activity.BonusPollActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The bonus pool screen from the task tab: the pool and its rank, login, and the week's claim. */
@RunWith(RobolectricTestRunner.class)
// the reward clock on Robolectric's; this sandbox has a stand-in of its own, so its users stay
// out of the other tests' ranks
@Config(instrumentedPackages = {"com.lordarex.rpauth"})
public class BonusPoolTest {

    // Each call builds a fresh pool screen from the start the home screen made. That fresh screen
    // loads the server state as it is now.
    private static Activity openPool(Activity home) {
        AppUser.openTab(home, "任务");
        home.findViewById(R.id.mc_bonus).performClick();
        Intent intent = AppUser.started(home, BonusPollActivity.class);
        return Robolectric.buildActivity(BonusPollActivity.class, intent).setup().get();
    }

    @Test
    public void seventhCheckInClaimsAShareOfThePool() throws Exception {
        Activity home = AppStart.launch();
        final Activity pool = openPool(home);
        // Both the rank list and the pool amount load from the server. The rank index is checked
        // only after both have arrived.
        waitFor(() -> ((ViewGroup) pool.findViewById(R.id.bonus_rank_view)).getChildCount() > 0
                && "100".equals(text(pool, R.id.bonus_money)));
        assertEquals("1", text(((ViewGroup) pool.findViewById(R.id.bonus_rank_view)).getChildAt(0),
                R.id.bonus_rank_idx));

        // logged out, the button asks for a login; the pool then shows the user's own progress
        pool.findViewById(R.id.bonus_grab).performClick();
        // While logged out, the grab button has started the login popup for a result from the pool
        // screen.
        AppUser.loginByPhone(pool, "13800138211");
        long uid = MartianConfigSingleton.getInstance().rpAuthManager.getAuthToken().getUid();
        waitFor(() -> "0/7".equals(text(pool, R.id.bonus_progress)));

        // six days in a row up to yesterday: today's check-in is the seventh
        StubServer.checkedInUntilYesterday(uid, 6);
        int[] before = StubServer.balance(uid);
        final Activity again = openPool(home);
        waitFor(() -> "6/7".equals(text(again, R.id.bonus_progress)));
        again.findViewById(R.id.bonus_grab).performClick();
        // The confirm dialog lives in a window of its own, so it is found through shown().
        waitFor(() -> AppUser.shown(R.id.fr_option_button) != null);
        assertEquals("奖金池分红资格", ((TextView) AppUser.shown(R.id.fr_option_hint2)).getText().toString());
        AppUser.shown(R.id.fr_option_button).performClick();
        waitFor(() -> "已分红".equals(text(again, R.id.bonus_grab)));

        int[] after = StubServer.balance(uid);
        // The claim pays exactly 100 into each of the first two balance entries.
        assertEquals(before[0] + 100, after[0]);
        assertEquals(before[1] + 100, after[1]);
        assertEquals("7/7", text(again, R.id.bonus_progress));
        assertEquals("分红成功", ((TextView) AppUser.shown(R.id.fr_title)).getText().toString());
        assertTrue(StubServer.requests().toString().contains("bonus_pool/rank.do"));
    }
}
