package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lordarex.hbnews.activity.MartianCoinsIncomeActivity;
import com.lordarex.hbnews.activity.MartianHistoryMoneyListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The income histories the account tab opens: coins with the exchange rate, and money. */
@RunWith(RobolectricTestRunner.class)
public class IncomeHistoryTest {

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
        AppUser.waitFor(() -> AppUser.text(income, R.id.martian_coins_exchange).contains("金币="));
        AppUser.waitFor(() -> ((ListView) income.findViewById(R.id.martian_income_listview)).getChildCount() > 1);
        assertEquals(String.valueOf(coins), AppUser.text(income, R.id.martian_current_money));
        assertEquals(coins + "金币=0.01元", AppUser.text(income, R.id.martian_coins_exchange));
        assertTrue(row(income, R.id.martian_income_listview, 0), row(income, R.id.martian_income_listview, 0).contains("+" + coins));
        assertEquals("已全部加载", AppUser.text(income, R.id.tv_footer_text));

        // the red packet went to the deposit, so the money history has nothing yet
        home.findViewById(R.id.martian_money_view).performClick();
        final Activity money = AppUser.next(home, MartianHistoryMoneyListActivity.class);
        AppUser.waitFor(() -> AppUser.texts(money.getWindow().getDecorView()).contains("列表为空，点击刷新"));
        boolean asked = false;
        for (String request : StubServer.requests()) {
            asked |= request.contains("get_history_money_list.do") && request.contains("uid=" + uid);
        }
        assertTrue(asked);
    }
}
