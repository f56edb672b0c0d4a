package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.libnews.activity.MartianSearchWebViewActivity;
import com.lordarex.hbnews.libnews.activity.SearchBonusActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

import stubserver.StubServer;

/**
 * The search-bonus page lists the hot words; a word's result page pays its reading reward once,
 * after about 20 s of scrolling, and asks a logged-out reader to log in first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.lordarex.rpauth"})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SearchBonusTest {

    // Each second is one upward swipe across the page followed by one second of main-looper time,
    // so the page sees one swipe for every second it counts.
    private static void scrollFor(View page, int seconds) {
        for (int i = 0; i < seconds; i++) {
            long t = SystemClock.uptimeMillis();
            page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    // Counts every /grab_coins.do request the stub server has seen, so a second payout shows up as
    // 2.
    private static int grabs() {
        int n = 0;
        for (String r : StubServer.requests()) {
            if (r.contains("/grab_coins.do")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aResultPagePaysItsReadingRewardOnceAfterLogin() throws Exception {
        StubServer.start();
        SearchBonusActivity words = Robolectric.buildActivity(SearchBonusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchBonusActivity.class)).setup().get();
        GridView grid = words.findViewById(R.id.search_rank_item);
        AppUser.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // Clicks the word at position 1, the second of the three.
        grid.performItemClick(null, 1, 1);
        Intent opened = AppUser.started(words, MartianSearchWebViewActivity.class);
        assertEquals("http://page.stub.example/search/1.html", opened.getStringExtra("SEARCH_URL"));
        while (shadowOf(words).getNextStartedActivityForResult() != null) {
            // the started screens are kept in one list; only the page's own are looked at below
        }
        ActivityController<MartianSearchWebViewActivity> controller =
                Robolectric.buildActivity(MartianSearchWebViewActivity.class, opened).setup();
        MartianSearchWebViewActivity page = controller.get();
        View web = page.findViewById(R.id.news_webview);

        // only the first 4 s and the seconds spent scrolling count, of the 20 s the ring needs;
        // logged out, the full ring asks for a login and fetches nothing
        AppStart.run(10000);
        // 4 s plus 12 s of scrolling make 16 s, short of the 20 s ring, so no login screen is
        // asked for yet.
        scrollFor(web, 12);
        assertNull(shadowOf(page).peekNextStartedActivityForResult());
        // 8 more seconds make 24 s, past the 20 s ring. Logged out, this asks for a login and no
        // grab request goes out.
        scrollFor(web, 8);
        assertEquals(0, grabs());
        AppUser.loginByPhone(page, "13800138301");

        // after the login the reward is fetched and booked once
        MartianConfigSingleton app = MartianConfigSingleton.getInstance();
        // Waits for both the request and the refreshed account, so the cached coins compared below
        // already include the reward.
        AppUser.waitFor(() -> grabs() == 1 && app.getRpAccount() != null && app.getRpAccount().getCoins() > 0);
        long uid = app.rpAuthManager.getAuthToken().getUid();
        int coins = StubServer.balance(uid)[0];
        assertEquals(coins, app.getRpAccount().getCoins());
        // The page is paused and resumed, then 25 s more scrolling would fill another ring. The
        // count must still be 1 and the balance unchanged.
        controller.pause().resume();
        scrollFor(web, 25);
        assertEquals(1, grabs());
        assertEquals(coins, StubServer.balance(uid)[0]);
    }
}
