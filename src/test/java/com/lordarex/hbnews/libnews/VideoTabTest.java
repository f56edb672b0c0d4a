package com.lordarex.hbnews.libnews;

import static com.lordarex.hbnews.AppUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.libnews.fragment.ChannelTabsFragment;
import com.lordarex.hbnews.libnews.fragment.VideoListFragment;
import com.lordarex.libcomm.http.response.HttpResponse2;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libnews.adapter.NewsVideoAdapter;
import com.lordarex.libnews.base.VideoChannelTableManager;
import com.lordarex.libnews.response.RPVideoChannel;
import com.lordarex.libnews.response.video.DongFangVideoList;
import com.lordarex.libnews.ui.IRecyclerView;
import com.lordarex.libnews.videosource.DongFangVideoListRequest;
import com.lordarex.libnews.widget.LoadMoreFooterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

/**
 * The video tab: the server's Kan360 channels become tabs, a channel page's embedded first page
 * of videos becomes rows and later pages follow to the list's end; the Xigua source shows its
 * videos too; the built-in channels keep their own ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MartianConfigSingleton.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VideoTabTest {

    /** The video tab on the given source, once its tabs are there; returns its first channel's list. */
    private static VideoListFragment firstChannel(final int videoType, int tabCount, String firstTab)
            throws Exception {
        StubServer.start();
        StubServer.setOption("enableVideoType", videoType);
        // the options choose the video source
        MartianConfigSingleton.getInstance().configManager.fetchOptions();
        waitFor(() -> MartianConfigSingleton.getInstance().getVideoType() == videoType);

        MartianActivity activity = Robolectric.buildActivity(MartianActivity.class).setup().get();
        ChannelTabsFragment videoTab = new ChannelTabsFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, videoTab).commitNow();
        final TabLayout tabs = (TabLayout) videoTab.getView().findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == tabCount);
        assertEquals(firstTab, tabs.getTabAt(0).getText().toString());

        ViewPager pager = (ViewPager) videoTab.getView().findViewById(R.id.view_pager);
        final VideoListFragment first = (VideoListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        waitFor(() -> first.getView() != null);
        return first;
    }

    /** The list's first page of videos, once there, with its first row showing the first video. */
    private static IRecyclerView firstPageShown(VideoListFragment first) throws Exception {
        Field field = VideoListFragment.class.getDeclaredField("adapter");
        field.setAccessible(true);
        final NewsVideoAdapter adapter = (NewsVideoAdapter) field.get(first);
        waitFor(() -> adapter.size() > 0);

        IRecyclerView list = (IRecyclerView) first.getView().findViewById(R.id.irc);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        View row = list.getLayoutManager().findViewByPosition(IRecyclerView.HEADER_ROWS);
        assertEquals(adapter.get(0).getT(),
                ((TextView) row.findViewById(R.id.video_summary_title_tv)).getText().toString());
        int seconds = adapter.get(0).getDuration();
        assertEquals(String.format("%02d:%02d", seconds / 60, seconds % 60),
                ((TextView) row.findViewById(R.id.video_duration)).getText().toString());
        return list;
    }

    @Test
    public void videoChannelsAndAPageOfVideosBecomeRows() throws Exception {
        // Kan360 channels from the server
        final IRecyclerView list = firstPageShown(firstChannel(1, 3, "搞笑"));

        // scrolled on, the list loads the channel's later pages, then shows its end
        Field footer = IRecyclerView.class.getDeclaredField("loadMoreFooterView");
        footer.setAccessible(true);
        waitFor(() -> {
            list.scrollBy(0, 4000);
            return ((LoadMoreFooterView) footer.get(list)).getStatus() == LoadMoreFooterView.Status.THE_END;
        });
    }

    @Test
    public void xiguaChannelsShowTheirVideos() throws Exception {
        firstPageShown(firstChannel(2, 4, "推荐"));
    }

    @Test
    public void builtInVideoChannelsKeepTheirIds() {
        List<RPVideoChannel> channels = VideoChannelTableManager.loadVideoChannelsStatic();
        assertEquals(6, channels.size());
        assertEquals(Integer.valueOf(1), channels.get(0).getChannelId());
        assertEquals(Integer.valueOf(6), channels.get(5).getChannelId());
        assertTrue(channels.get(0).getAjaxUrl().contains("{PAGE}"));
    }

    @Test
    public void aDongFangReplyWithoutItsObjectIsAFailedResult() {
        DongFangVideoListRequest request = new DongFangVideoListRequest() {
            @Override public void onDataReceived(DongFangVideoList result) { }
            @Override public void onResultError(ErrorResult result) { }
            @Override protected void showLoading(boolean show) { }
        };
        HttpResponse2 reply = new HttpResponse2();
        reply.setCode(200);
        reply.setMessage("<html>502 Bad Gateway</html>");
        assertTrue(request.getParser().parse(reply) instanceof ErrorResult);
    }
}
