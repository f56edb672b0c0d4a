package com.lordarex.hbnews.libnews;

import static com.lordarex.hbnews.AppUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.libnews.fragment.NewsListFragment;
import com.lordarex.hbnews.libnews.fragment.NewsMainFragment;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libnews.adapter.NewsListAdapter;
import com.lordarex.libnews.response.RPNewsItem;
import com.lordarex.libnews.ui.IRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;

import stubserver.StubServer;

/**
 * The news tab: the server's channels become tabs, and the first channel's page of news becomes
 * list rows with the feed ads mixed in among them, each ad keeping its own page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MartianConfigSingleton.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NewsTabTest {

    /**
     * The stub's channel list and first page give 3 tabs and 10 news plus 2 ads, which the counts
     * below depend on.
     */
    @Test
    public void channelsAndAPageOfNewsBecomeRowsWithFeedAdsMixedIn() throws Exception {
        StubServer.start();
        // Set before the fetch below, so the fetched config carries it.
        StubServer.setOption("feedadsApiPercent", 100);
        // the options send the feed ads to the app's own ad API
        MartianConfigSingleton.getInstance().configManager.fetchOptions();
        // The fetch completes later, so poll until the config shows the option instead of reading
        // it at once.
        waitFor(() -> MartianConfigSingleton.getInstance().configManager.getConfig()
                .getFeedadsApiPercent() > 0);

        MartianActivity activity = Robolectric.buildActivity(MartianActivity.class).setup().get();
        NewsMainFragment newsTab = new NewsMainFragment();
        // commitNow builds the fragment's view before the next line looks it up.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, newsTab).commitNow();
        final TabLayout tabs = (TabLayout) newsTab.getView().findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("推荐", tabs.getTabAt(0).getText().toString());

        ViewPager pager = (ViewPager) newsTab.getView().findViewById(R.id.view_pager);
        // The waits below watch this instance, so it has to be the fragment the pager shows.
        final NewsListFragment first = (NewsListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        waitFor(() -> first.getView() != null);
        final IRecyclerView list = (IRecyclerView) first.getView().findViewById(R.id.irc);
        final NewsListAdapter adapter = (NewsListAdapter) readAdapter(first);
        // 12 = one page of 10 news + its 2 ads.
        waitFor(() -> adapter.size() == 12);

        // a page of 10 news with its 2 ads spread inside it, not appended
        List<RPNewsItem> rows = adapter.getItems();
        assertFalse(rows.get(0).isAds());
        // Ads sit at positions 1 and 7, inside the page rather than at its end.
        assertTrue(rows.get(1).isAds());
        assertTrue(rows.get(7).isAds());
        assertFalse(rows.get(11).isAds());
        assertEquals("http://page.stub.example/app/1.html", rows.get(1).getContentUrl());
        // the rows show them, after the refresh header and the header views
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Adapter item 0 is laid out at position HEADER_ROWS, behind the refresh header and the
        // header views.
        View firstRow = list.getLayoutManager().findViewByPosition(IRecyclerView.HEADER_ROWS);
        assertEquals(rows.get(0).getTitle(), ((TextView) firstRow
                .findViewById(R.id.news_summary_title_tv)).getText().toString());

        // scrolling to the end loads the next page, with its ads
        list.scrollBy(0, 100000);
        waitFor(() -> adapter.size() > 12);
        // 24 = two pages of 12, each with its own ads.
        assertEquals(24, adapter.size());
        // The second page is requested as page=1, so pages count from 0.
        assertTrue(StubServer.requests().toString().contains("page=1"));

        // pulling the list down at the top refreshes it: the first page again
        list.scrollToPosition(0);
        list.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        // A pull from y 10 to 400 in 40 px moves over 100 ms: 390 px, far enough to start a
        // refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 4, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        // Refreshing starts as soon as the finger lifts, before any reply arrives.
        assertTrue(list.isRefreshing());
        waitFor(() -> !list.isRefreshing());
        // Back to 12, not 24: a refresh replaces the rows with the first page.
        waitFor(() -> adapter.size() == 12);
    }

    /**
     * Reads the private field by its name; renaming the field breaks this test.
     */
    private static Object readAdapter(NewsListFragment fragment) throws Exception {
        java.lang.reflect.Field f = NewsListFragment.class.getDeclaredField("newsListAdapter");
        f.setAccessible(true);
        return f.get(fragment);
    }
}
