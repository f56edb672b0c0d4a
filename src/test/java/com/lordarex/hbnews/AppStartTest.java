package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.lordarex.hbnews.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The start: splash, then home with its tabs and the first channel's news from the server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReachesHomeWithTabsAndNews() {
        Activity home = AppStart.launch();

        assertTrue(home instanceof MainActivity);
        // options of the stand-in: video type 1 adds the video tab; red packet cards wait for
        // the fifth run
        assertEquals(Arrays.asList("头条", "视频", "任务", "我的"), AppStart.tabTitles(home));
        List<String> news = AppStart.newsItems(home);
        assertTrue(news.toString(), news.toString().contains("今日要闻速览"));
        // the bonus pool the home screen fetched reaches the task tab
        TextView poolMoney = home.findViewById(R.id.mc_bonus_money);
        // The "¥ " prefix (with a space) shows that the app filled in the fetched amount.
        assertTrue(poolMoney.getText().toString(), poolMoney.getText().toString().startsWith("¥ "));
    }
}
