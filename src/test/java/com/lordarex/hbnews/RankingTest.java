package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lordarex.hbnews.activity.MartianInitMissionActivity;
import com.lordarex.hbnews.activity.MoneyRankListActivity;
import com.lordarex.hbnews.activity.MoneyWithdrawRankListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

/**
 * The wealth ranks the account tab opens (today's coins, the money earned in total) and the
 * withdraw leaderboard.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    /**
     * Depth-first in view-tree order: the day list is found before the total list, and the test
     * relies on that order.
     */
    private static void lists(View view, List<ListView> out) {
        if (view instanceof ListView) {
            out.add((ListView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The rows as the list draws them. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null) {
                rows.add(String.join(" ", AppUser.texts(row)));
            }
        }
        return rows;
    }

    @Test
    public void wealthRanksPlaceTheUserByTodaysCoins() throws Exception {
        Activity home = AppStart.launch();
        AppUser.loginAndClaimFreshRedpaper(home, "13800138501");
        home.findViewById(R.id.lv_income_rank).performClick();
        Activity rank = AppUser.next(home, MoneyRankListActivity.class);
        final List<ListView> lists = new ArrayList<>();
        AppUser.waitFor(() -> {
            lists.clear();
            lists(rank.getWindow().getDecorView(), lists);
            // Exactly two lists, each with more than two rows, must be present before the rows are
            // read.
            return lists.size() == 2 && rows(lists.get(0)).size() > 2 && rows(lists.get(1)).size() > 2;
        });
        assertEquals("财富榜", AppUser.text(rank, R.id.tv_reading_title));

        // the day's rank by coins, highest first: three on the podium, then rows numbered from
        // 4; the user's 100 coins of the red packet are there unless a full page earned more
        List<String> day = rows(lists.get(0));
        List<Integer> coins = new ArrayList<>();
        boolean shown = false;
        for (int i = 0; i < day.size(); i++) {
            // Row 0 is the podium. A later numbered row must start with one more than the entries
            // seen so far, so the first one after three podium entries starts "4 ".
            if (i > 0 && day.get(i).matches("^\\d+ .*金币.*")) {
                assertTrue(day.get(i), day.get(i).startsWith((coins.size() + 1) + " "));
            }
            // One row can hold several entries (the podium holds three), hence the loop over find.
            Matcher m = Pattern.compile("(\\S+) (\\d+)金币 徒弟收益").matcher(day.get(i));
            while (m.find()) {
                coins.add(Integer.parseInt(m.group(2)));
                shown |= m.group(1).equals("用户8501") && m.group(2).equals("100");
            }
        }
        List<Integer> sorted = new ArrayList<>(coins);
        sorted.sort(Collections.reverseOrder());
        assertEquals(sorted, coins);
        // If the user is missing, the page must be full: 10 entries, with the tenth at 100 coins
        // or more.
        assertTrue(day.toString(), shown || coins.size() == 10 && coins.get(9) >= 100);
        assertTrue(day.toString(), coins.contains(880));

        // the total rank by money earned
        List<String> total = rows(lists.get(1));
        assertTrue(total.toString(), total.get(0).startsWith("阅读达人 15.2元 徒弟0人 早起的鸟 9.8元"));
        assertTrue(total.toString(), total.get(1).startsWith("4 看视频的猫 3.1元"));
    }

    /**
     * The withdraw leaderboard, from the tips of the new-user withdraw mission: it opens on the
     * mission's own withdrawals, and each tab asks the server for its kind of orders.
     */
    @Test
    public void withdrawLeaderboardFromTheWithdrawMission() throws Exception {
        Activity home = AppStart.launch();
        AppUser.openTab(home, "我的");
        home.findViewById(R.id.ac_nickname).performClick();
        AppUser.loginByPhone(home, "13800138502");
        AppUser.openTab(home, "任务");
        final View missions = home.findViewById(R.id.mc_top_mission_view);
        // The mission row is found by tag and only appears once the missions are drawn, hence the
        // wait.
        AppUser.waitFor(() -> missions.findViewWithTag(204) != null);
        missions.findViewWithTag(204).performClick();
        // The mission screen is started for a result and built here from that intent.
        Intent mission = shadowOf(home).getNextStartedActivityForResult().intent;
        Activity withdraw = Robolectric.buildActivity(MartianInitMissionActivity.class, mission).setup().get();
        withdraw.findViewById(R.id.im_tips_view).performClick();
        final Activity board = AppUser.next(withdraw, MoneyWithdrawRankListActivity.class);

        assertEquals("提现风云榜", AppUser.text(board, R.id.tv_reading_title));
        // The board opens on page 0.
        assertEquals(0, ((ViewPager) board.findViewById(R.id.lb_content)).getCurrentItem());
        assertTrue(AppUser.texts(board.getWindow().getDecorView()).toString().startsWith("[提现风云榜, 秒提提现, 零钱提现, 储蓄提现, "));
        for (int type = 0; type < 3; type++) {
            // (?s) lets '.' cross newlines, and [^,\]]* keeps the match within one request of the
            // list's string form.
            final String asked = "(?s).*get_withdraw_orders\\.do\\?[^,\\]]*type=" + type + "&withHeader=true.*";
            AppUser.waitFor(() -> StubServer.requests().toString().matches(asked));
        }
    }
}
