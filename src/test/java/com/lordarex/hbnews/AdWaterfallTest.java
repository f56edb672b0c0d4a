package com.lordarex.hbnews;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

/**
 * Feed ads: the options weigh every ad SDK far above the app's own ad API; the SDKs have no ad to
 * give, the waterfall falls through them to the own API, and its ads show among the news.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {

    @Test
    public void feedAdsFallThroughTheSdksToTheOwnApi() {
        StubServer.start();
        for (String sdk : new String[]{"GDT", "GDTCustom", "Toutiao", "Bae", "Proxy"}) {
            StubServer.setOption("feedads" + sdk + "Percent" + (sdk.equals("Proxy") ? "2" : ""), 100);
        }
        StubServer.setOption("feedadsApiPercent", 1);
        Activity home = AppStart.launch();

        List<String> rows = AppStart.newsItems(home);
        assertTrue(rows.toString(), rows.toString().contains("今日要闻速览"));
        assertTrue(rows.toString(), rows.toString().contains("示例阅读"));
    }
}
