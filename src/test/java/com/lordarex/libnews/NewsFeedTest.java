package com.lordarex.libnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lordarex.libmars.TestApp;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libnews.adapter.NewsListAdapter;
import com.lordarex.libnews.base.VideoChannelTableManager;
import com.lordarex.libnews.contract.NewsListContract;
import com.lordarex.libnews.contract.NewsMainContract;
import com.lordarex.libnews.listener.OnNewsItemClickListener;
import com.lordarex.libnews.model.NewsListModel;
import com.lordarex.libnews.model.NewsMainModel;
import com.lordarex.libnews.presenter.NewsListPresenter;
import com.lordarex.libnews.presenter.NewsMainPresenter;
import com.lordarex.libnews.response.RPChannel;
import com.lordarex.libnews.response.RPNewsItem;
import com.lordarex.libnews.response.RPVideoChannel;
import com.lordarex.libnews.ui.IRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The news feed: channels and a page of news from the server become list rows, feed ads among
 * them keep their own link; the built-in video channels keep their ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class NewsFeedTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    static class Views implements NewsMainContract.View, NewsListContract.View {
        List<RPChannel> channels;
        List<RPNewsItem> news;
        List<RPNewsItem> ads;
        String error;

        public void returnMineNewsChannels(List<RPChannel> newsChannels) {
            channels = newsChannels;
        }

        public void returnNewsListData(List<RPNewsItem> newsItemList) {
            news = newsItemList;
        }

        public void returnNewsAdsList(List<RPNewsItem> newsItemList) {
            ads = newsItemList;
        }

        public void scrolltoTop() {
        }

        public void showLoading(String msg) {
        }

        public void stopLoading() {
        }

        public void showErrorTip(String msg) {
            error = msg;
        }
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!done.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void channelsAndAPageOfNewsBecomeRowsWithFeedAdsAmongThem() throws Exception {
        final Views views = new Views();
        NewsMainPresenter mainPresenter = new NewsMainPresenter();
        mainPresenter.setVM(views, new NewsMainModel());
        mainPresenter.lodeMineChannelsRequest(-1);
        waitFor(() -> views.channels != null);
        assertEquals("推荐", views.channels.get(0).getChannelName());
        int channelId = views.channels.get(0).getChannelId();

        NewsListPresenter listPresenter = new NewsListPresenter();
        listPresenter.setVM(views, new NewsListModel());
        listPresenter.getNewsListDataRequest(channelId, 0, 1, -1);
        listPresenter.getAdsListDataRequest(channelId, false);
        waitFor(() -> views.news != null && views.ads != null);
        assertFalse(views.news.isEmpty());
        assertFalse(views.ads.isEmpty());

        MartianActivity activity = Robolectric.buildActivity(MartianActivity.class).setup().get();
        final List<RPNewsItem> clicked = new ArrayList<>();
        NewsListAdapter adapter = new NewsListAdapter(activity, new ArrayList<RPNewsItem>(), channelId,
                new OnNewsItemClickListener() {
                    public void onNewsItemShown(View view, MartianActivity a, RPNewsItem item, int channel) {
                    }

                    public void onNewsItemClick(View view, MartianActivity a, RPNewsItem item,
                                                boolean hint, int channel) {
                        clicked.add(item);
                    }
                });
        IRecyclerView list = new IRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setAll(views.news.subList(0, 2));
        adapter.addAll(views.ads.subList(0, 1));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        // rows follow the refresh header and the header views
        View firstRow = list.getLayoutManager().findViewByPosition(IRecyclerView.HEADER_ROWS);
        assertEquals(views.news.get(0).getTitle(),
                ((TextView) firstRow.findViewById(R.id.news_summary_title_tv)).getText().toString());
        RPNewsItem ad = views.ads.get(0);
        assertTrue(ad.isAds());
        assertEquals("广告", ad.getSummary());
        View adRow = list.getLayoutManager().findViewByPosition(IRecyclerView.HEADER_ROWS + 2);
        assertEquals(ad.getTitle(),
                ((TextView) adRow.findViewById(R.id.news_summary_title_tv)).getText().toString());

        // a poster ad takes the photo row, and opens the promoted app's own page
        adRow.findViewById(R.id.ll_root).performClick();
        assertEquals(1, clicked.size());
        assertEquals("http://page.stub.example/app/1.html", clicked.get(0).getContentUrl());
    }

    @Test
    public void builtInVideoChannelsKeepTheirIds() {
        List<RPVideoChannel> channels = VideoChannelTableManager.loadVideoChannelsStatic();
        assertEquals(6, channels.size());
        assertEquals(Integer.valueOf(1), channels.get(0).getChannelId());
        assertNotNull(channels.get(0).getAjaxUrl());
        assertEquals(Integer.valueOf(6), channels.get(5).getChannelId());
    }
}
