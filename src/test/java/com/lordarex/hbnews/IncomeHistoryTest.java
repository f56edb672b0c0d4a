package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lordarex.hbnews.activity.MartianCoinsIncomeActivity;
import com.lordarex.hbnews.activity.MartianHistoryMoneyListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The income histories the account tab opens: coins with the exchange rate, and money. */
@RunWith(RobolectricTestRunner.class)
public class IncomeHistoryTest {

    /**
     * getChildAt only covers children already laid out, so index must be below the list's
     * getChildCount.
     */
    private static String row(Activity screen, int list, int index) {
        View row = ((ListView) screen.findViewById(list)).getChildAt(index);
        return String.join(" ", AppUser.texts(row));
    }

    @Test
    public void historiesListWhatTheUserEarned() throws Exception {
        Activity home = AppStart.launch();
        long uid = AppUser.loginAndClaimFreshRedpaper(home, "13800138401");
        int coins = StubServer.balance(uid)[0];

        home.findViewById(R.id.martian_coins_view).performClick();
        final Activity income = AppUser.next(home, MartianCoinsIncomeActivity.class);
        // The exchange label and the list are filled in after the screen is shown, so both are
        // awaited before anything is read.
        AppUser.waitFor(() -> AppUser.text(income, R.id.martian_coins_exchange).contains("金币="));
        AppUser.waitFor(() -> ((ListView) income.findViewById(R.id.martian_income_listview)).getChildCount() > 1);
        assertEquals(String.valueOf(coins), AppUser.text(income, R.id.martian_current_money));
        // The label is the balance followed by its rate, e.g. a balance of 100 reads
        // "100金币=0.01元".
        assertEquals(coins + "金币=0.01元", AppUser.text(income, R.id.martian_coins_exchange));
        assertTrue(row(income, R.id.martian_income_listview, 0), row(income, R.id.martian_income_listview, 0).contains("+" + coins));
        assertEquals("已全部加载", AppUser.text(income, R.id.tv_footer_text));

        // the red packet went to the deposit, so the money history has nothing yet
        home.findViewById(R.id.martian_money_view).performClick();
        // The money screen is built from the captured intent so that the test controls its
        // lifecycle for the return at the end.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MartianHistoryMoneyListActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<MartianHistoryMoneyListActivity> screen =
                Robolectric.buildActivity(MartianHistoryMoneyListActivity.class, opened).setup();
        final Activity money = screen.get();
        AppUser.waitFor(() -> AppUser.texts(money.getWindow().getDecorView()).contains("列表为空，点击刷新"));
        boolean asked = false;
        // OR-ing over every recorded request passes if any one of them hit the endpoint for this
        // uid.
        for (String request : StubServer.requests()) {
            asked |= request.contains("get_history_money_list.do") && request.contains("uid=" + uid);
        }
        assertTrue(asked);

        // money earned meanwhile shows when the user comes back to the screen
        StubServer.credit(uid, "money", 500);
        // Leaving and coming back must make the screen fetch again; otherwise the new credit never
        // shows.
        screen.pause().stop().restart().resume();
        AppUser.waitFor(() -> ((ListView) money.findViewById(android.R.id.list)).getChildCount() > 1);
        // A credit of 500 shows as "+5".
        assertTrue(row(money, android.R.id.list, 0), row(money, android.R.id.list, 0).contains("+5"));
    }
}
