package com.lordarex.hbnews.libnews;

import static org.junit.Assert.assertTrue;

import com.lordarex.hbnews.AppUser;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.libnews.activity.MartianNewsPushListActivity;
import com.lordarex.libnews.ui.IRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

import stubserver.StubServer;

/** Pushed news: the list of pushed news shows the push feed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MartianConfigSingleton.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushedNewsTest {

    @Test
    public void thePushListShowsThePushFeed() throws Exception {
        StubServer.start();
        MartianNewsPushListActivity activity =
                Robolectric.buildActivity(MartianNewsPushListActivity.class).setup().get();
        final IRecyclerView list = (IRecyclerView) activity.findViewById(R.id.irc);
        // getItemCount includes the header rows, so only a count above HEADER_ROWS + 1 shows that
        // the feed arrived.
        AppUser.waitFor(Duration.ofMillis(50), () -> list.getAdapter().getItemCount() > IRecyclerView.HEADER_ROWS + 1);
        // On failure the message prints the whole request log.
        assertTrue(StubServer.requests().toString(),
                StubServer.requests().toString().contains("get_push_news_items.do"));
    }
}
