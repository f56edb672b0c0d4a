package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lordarex.hbnews.activity.MoneyRankListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The wealth ranks the account tab opens: today's coins and the money earned in total. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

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
            return lists.size() == 2 && rows(lists.get(0)).toString().contains("用户8501")
                    && rows(lists.get(1)).toString().contains("用户8501");
        });
        assertEquals("财富榜", AppUser.text(rank, R.id.tv_reading_title));

        // the day's rank by coins: the top three on the podium, then numbered rows, the user's
        // 100 coins of the red packet among them, highest first
        List<String> day = rows(lists.get(0));
        assertTrue(day.toString(), day.get(0).startsWith("阅读达人 880金币 徒弟收益0金币 早起的鸟 640金币"));
        List<Integer> coins = new ArrayList<>();
        boolean shown = false;
        for (String row : day.subList(1, day.size())) {
            Matcher m = Pattern.compile("^(\\d+) (\\S+) (\\d+)金币").matcher(row);
            if (m.find()) {
                assertEquals(coins.size() + 4, Integer.parseInt(m.group(1)));
                coins.add(Integer.parseInt(m.group(3)));
                shown |= m.group(2).equals("用户8501") && m.group(3).equals("100");
            }
        }
        assertTrue(day.toString(), shown);
        List<Integer> sorted = new ArrayList<>(coins);
        sorted.sort(Collections.reverseOrder());
        assertEquals(sorted, coins);

        // the total rank by money earned
        List<String> total = rows(lists.get(1));
        assertTrue(total.toString(), total.get(0).startsWith("阅读达人 15.2元 徒弟0人 早起的鸟 9.8元"));
        assertTrue(total.toString(), total.get(1).startsWith("4 看视频的猫 3.1元"));
    }
}
