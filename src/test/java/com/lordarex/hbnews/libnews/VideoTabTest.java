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
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libnews.adapter.NewsVideoAdapter;
import com.lordarex.libnews.base.VideoChannelTableManager;
import com.lordarex.libnews.response.RPVideoChannel;
import com.lordarex.libnews.ui.IRecyclerView;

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
 * The video tab: the server's Kan360 channels become tabs, and a channel page's embedded first
 * page of videos becomes rows; the built-in channels keep their own ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MartianConfigSingleton.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VideoTabTest {

    @Test
    public void videoChannelsAndAPageOfVideosBecomeRows() throws Exception {
        StubServer.start();
        StubServer.setOption("enableVideoType", 1);
        // the options choose the video source: Kan360 channels from the server
        MartianConfigSingleton.getInstance().configManager.fetchOptions();
        waitFor(() -> MartianConfigSingleton.getInstance().getVideoType() == 1);

        MartianActivity activity = Robolectric.buildActivity(MartianActivity.class).setup().get();
        ChannelTabsFragment videoTab = new ChannelTabsFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, videoTab).commitNow();
        final TabLayout tabs = (TabLayout) videoTab.getView().findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("搞笑", tabs.getTabAt(0).getText().toString());

        ViewPager pager = (ViewPager) videoTab.getView().findViewById(R.id.view_pager);
        final VideoListFragment first = (VideoListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        waitFor(() -> first.getView() != null);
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
    }

    @Test
    public void builtInVideoChannelsKeepTheirIds() {
        List<RPVideoChannel> channels = VideoChannelTableManager.loadVideoChannelsStatic();
        assertEquals(6, channels.size());
        assertEquals(Integer.valueOf(1), channels.get(0).getChannelId());
        assertEquals(Integer.valueOf(6), channels.get(5).getChannelId());
        assertTrue(channels.get(0).getAjaxUrl().contains("{PAGE}"));
    }
}
