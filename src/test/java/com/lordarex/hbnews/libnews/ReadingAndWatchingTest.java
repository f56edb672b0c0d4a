package com.lordarex.hbnews.libnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elrolor.libsupport.HashUtils;
import com.elrolor.libweixin.WeixinApi;
import com.lordarex.hbnews.AppUser;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.libnews.activity.MartianNewsWebViewActivity;
import com.lordarex.hbnews.libnews.activity.MartianVideoWebViewActivity;
import com.lordarex.hbnews.libnews.activity.NewsWebViewActivity;
import com.lordarex.libcomm.result.DataResult;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libmars.common.ConfigSingleton;
import com.lordarex.libnews.response.RPNewsItem;
import com.lordarex.libnews.response.video.Kan360Video;
import com.lordarex.libnews.ui.CircularProgressBar;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpauth.response.MartianRPUser;
import com.lordarex.rpcard.api.WXBindLoginRequest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Reading an article fills the reward ring only while the reader scrolls; watching a video
 * reports its start and, once the end-of-video ad has run, its finish.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MartianConfigSingleton.class, instrumentedPackages = {"com.lordarex.rpauth"})
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ReadingAndWatchingTest {

    // Every test needs the stub before it builds an activity or logs in.
    @Before
    public void startServer() {
        StubServer.start();
    }

    private static void idle(Duration d) {
        // Advances the paused main looper's clock and runs the delayed tasks that fall due, with
        // no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    // A swipe is a down at y 600 and an up at y 300 100 ms later, with no move events between.
    private static void swipeUp(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    @Test
    public void readingRingCountsOnlyActiveReading() {
        RPNewsItem item = new RPNewsItem();
        item.setNewsId("1001");
        item.setTitle("今日要闻速览");
        item.setContentUrl("http://page.stub.example/news/1001.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MartianNewsWebViewActivity.class)
                .putExtra("NEWS_JSON", JsonCodec.getInstance().toJson(item)).putExtra("CHANNEL_ID", 1);
        MartianNewsWebViewActivity activity =
                Robolectric.buildActivity(MartianNewsWebViewActivity.class, intent).setup().get();
        CircularProgressBar ring = (CircularProgressBar) activity.findViewById(R.id.circularProgressBar);

        // the first 4 s after opening count, of the 20 s the ring needs (the clock offset the
        // server's replies set moves this by up to a second)
        idle(Duration.ofSeconds(10));
        float opened = ring.getProgress();
        // 4 s of the 20 s is 20 on a 0–100 ring; the band of ±6 allows for the server clock
        // offset.
        assertTrue("" + opened, opened >= 14 && opened <= 26);
        // a reader who does not scroll adds nothing
        idle(Duration.ofSeconds(10));
        // Ten idle seconds with no touch leave the ring where it was.
        assertEquals(opened, ring.getProgress(), 0.01f);
        // a swipe counts the next 4 s again
        swipeUp(activity.findViewById(R.id.news_webview));
        idle(Duration.ofSeconds(10));
        // One swipe buys another 4 s, so about 20 more.
        assertEquals(opened + 20, ring.getProgress(), 5f);
    }

    @Test
    public void theOlderReaderPaysAfterFiveSwipes() throws Exception {
        // The reading report needs a logged-in user's token.
        login("reader-code");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsWebViewActivity.class)
                .putExtra("CONTENT_URL", "http://page.stub.example/news/1001.html")
                .putExtra("NEWS_ID", "1001").putExtra("UKEY", "u1").putExtra("TKEY", "t1")
                .putExtra("CHANNEL_ID", 1);
        NewsWebViewActivity activity =
                Robolectric.buildActivity(NewsWebViewActivity.class, intent).setup().get();
        View page = activity.findViewById(R.id.libmars_webview);
        // Four swipes, one short of the five the reward needs.
        for (int i = 0; i < 4; i++) {
            swipeUp(page);
        }
        // four swipes are not yet a read article, however long the page stays open
        idle(Duration.ofSeconds(30));
        assertEquals(0, count(StubServer.requests(), "finish_news_reading.do"));
        swipeUp(page);
        // The fifth swipe sends the report.
        AppUser.waitFor(Duration.ofSeconds(1), () -> count(StubServer.requests(), "finish_news_reading.do") > 0);
        assertEquals(1, count(StubServer.requests(), "finish_news_reading.do"));
        // paid once: the check stops with the reward
        swipeUp(page);
        idle(Duration.ofSeconds(30));
        assertEquals(1, count(StubServer.requests(), "finish_news_reading.do"));
    }

    @Test
    public void aWeChatShareOfTheArticleIsPaidBackFromWeChat() throws Exception {
        login("sharer-code");
        // the home feed has shown images before, as it has from the start
        ConfigSingleton.displayImage("http://img.stub.example/news/1.png",
                new ImageView(RuntimeEnvironment.getApplication()));
        final List<SendMessageToWX.Req> sent = new ArrayList<>();
        // Puts a proxy in WeixinApi's private api field, so shares are recorded without WeChat
        // installed.
        Field api = WeixinApi.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(WeixinApi.getInstance(), Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((SendMessageToWX.Req) args[0]);
                    }
                    // Boolean methods answer true and all others null; a method returning another
                    // primitive type would fail to unbox the null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
        RPNewsItem item = new RPNewsItem();
        item.setNewsId("1002");
        item.setTitle("今日要闻速览");
        item.setContentUrl("http://page.stub.example/news/1002.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MartianNewsWebViewActivity.class)
                .putExtra("NEWS_JSON", JsonCodec.getInstance().toJson(item)).putExtra("CHANNEL_ID", 1);
        ActivityController<MartianNewsWebViewActivity> page =
                Robolectric.buildActivity(MartianNewsWebViewActivity.class, intent).setup();

        // 分享 → 微信好友: the card carries the page's title, the slogan and the article's link
        ArrayList<View> share = new ArrayList<>();
        // The share button is found by its text inside the action bar; the first match is clicked.
        page.get().findViewById(R.id.news_detail_actionbar)
                .findViewsWithText(share, "分享", View.FIND_VIEWS_WITH_TEXT);
        share.get(0).performClick();
        // The share menu is a popup window, so it is reached through the latest popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.fr_share_friend).performClick();
        AppUser.waitFor(Duration.ofMillis(50), () -> !sent.isEmpty());
        assertEquals("看新闻还能赚钱，每天都有收益，每天都能提现", sent.get(0).message.description);
        assertEquals(item.getContentUrl(), ((WXWebpageObject) sent.get(0).message.mediaObject).webpageUrl);

        // back from WeChat, the share is paid
        page.pause().resume();
        AppUser.waitFor(Duration.ofMillis(50), () -> count(StubServer.requests(), "finish_news_share.do") > 0);
    }

    // Logs in with a WeChat code; the callbacks stay empty because the result is read directly. An
    // error reply makes the cast fail.
    private static MartianRPUser login(String code) {
        WXBindLoginRequest request = new WXBindLoginRequest() {
            @Override
            public void onDataReceived(MartianRPUser user) {
            }

            @Override
            public void onResultError(ErrorResult error) {
            }

            @Override
            protected void showLoading(boolean show) {
            }
        };
        request.getParams().setWx_code(code);
        MartianRPUser user = (MartianRPUser) ((DataResult) request.executeBlocking()).getData();
        // Later requests carry this user's token.
        RPAuthManager2.getInstance().setAuthToken(user);
        return user;
    }

    // Counts requests containing part; each request counts once, however often the part occurs in
    // it.
    private static int count(List<String> requests, String part) {
        int n = 0;
        for (String r : requests) {
            if (r.contains(part)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aWatchedVideoReportsItsStartAndItsFinish() throws Exception {
        login("viewer-code");
        // Set before the fetch below, so the fetched config carries it.
        StubServer.setOption("videoAdsApiPercent", 100);
        // the options name the ad providers, the end-of-video ad among them
        MartianConfigSingleton.getInstance().configManager.fetchOptions();
        AppUser.waitFor(Duration.ofMillis(50),
                () -> MartianConfigSingleton.getInstance().configManager.getConfig().getVideoAdsApiPercent() > 0);
        String file = "http://video.stub.example/2001.mp4";
        // MediaInfo(30000, 10): a 30 s video that takes 10 ms to prepare, so it plays without any
        // real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file),
                new ShadowMediaPlayer.MediaInfo(30000, 10));
        Kan360Video video = new Kan360Video();
        video.setT("小猫学跳舞");
        video.setVideoUrl("http://page.stub.example/video/2001.html");
        video.setVideoFileUrl(file);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MartianVideoWebViewActivity.class)
                .putExtra(MartianVideoWebViewActivity.EXTRA_VIDEO_JSON, JsonCodec.getInstance().toJson(video));
        Robolectric.buildActivity(MartianVideoWebViewActivity.class, intent).setup();
        // Both video reports are expected to carry this hash of the file URL as ukey.
        String ukey = HashUtils.hash(file.getBytes());

        // One second lets the player prepare and start, which sends the start report.
        idle(Duration.ofSeconds(1));
        AppUser.waitFor(Duration.ofMillis(50), () -> count(StubServer.requests(), "start_video_playing.do") > 0);
        assertEquals(1, count(StubServer.requests(), "start_video_playing.do"));
        // No finish while the video is still playing.
        assertTrue(StubServer.requests().toString(), count(StubServer.requests(), "finish_video_playing.do") == 0);

        // the video ends, the end-of-video ad counts down, then the finish is reported
        AppUser.waitFor(Duration.ofSeconds(1), () -> count(StubServer.requests(), "finish_video_playing.do") > 0);
        // Exactly one finish, once the video and its ad are over.
        assertEquals(StubServer.requests().toString(), 1, count(StubServer.requests(), "finish_video_playing.do"));
        // At least the start and the finish carry the ukey.
        assertTrue(count(StubServer.requests(), "ukey=" + ukey) >= 2);
    }
}
