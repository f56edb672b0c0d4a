package com.lordarex.hbnews.libnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.libnews.activity.MartianNewsPushActivity;
import com.lordarex.hbnews.libnews.activity.MartianNewsPushListActivity;
import com.lordarex.hbnews.libnews.activity.MartianNewsWebViewActivity;
import com.lordarex.libnews.ui.IRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

import java.time.Duration;

import stubserver.StubServer;

/**
 * Pushed news: the prompt over the current screen opens the article; the list of pushed news
 * shows the push feed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MartianConfigSingleton.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushedNewsTest {

    @Test
    public void thePushPromptOpensTheArticle() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MartianNewsPushActivity.class)
                .putExtra("NEWS_TITLE", "今日要闻速览")
                .putExtra("CONTENT_URL", "http://page.stub.example/news/1001.html")
                .putExtra("NEWS_ID", "1001").putExtra("UKEY", "u1").putExtra("TKEY", "t1")
                .putExtra("CHANNEL_ID", 1);
        MartianNewsPushActivity prompt =
                Robolectric.buildActivity(MartianNewsPushActivity.class, push).setup().get();
        assertEquals("今日要闻速览",
                ((TextView) prompt.findViewById(R.id.news_push_title)).getText().toString());

        prompt.findViewById(R.id.news_push_read).performClick();
        Intent article = shadowOf(prompt).getNextStartedActivity();
        assertEquals(MartianNewsWebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://page.stub.example/news/1001.html", article.getStringExtra("CONTENT_URL"));
        assertEquals("1001", article.getStringExtra("NEWS_ID"));
        assertEquals(1, article.getIntExtra("CHANNEL_ID", 0));
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void thePushListShowsThePushFeed() throws Exception {
        StubServer.start();
        MartianNewsPushListActivity activity =
                Robolectric.buildActivity(MartianNewsPushListActivity.class).setup().get();
        IRecyclerView list = (IRecyclerView) activity.findViewById(R.id.irc);
        for (int i = 0; i < 400 && list.getAdapter().getItemCount() <= IRecyclerView.HEADER_ROWS + 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(list.getAdapter().getItemCount() > IRecyclerView.HEADER_ROWS + 1);
        assertTrue(StubServer.requests().toString(),
                StubServer.requests().toString().contains("get_push_news_items.do"));
    }
}
