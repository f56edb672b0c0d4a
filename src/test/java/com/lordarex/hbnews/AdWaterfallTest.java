package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordarex.apptask.AppTaskDownloadWebActivity;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.hbnews.activity.MainActivity;
import com.lordarex.hbnews.activity.MartianAppStart;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.libnews.activity.MartianNewsWebViewActivity;
import com.lordarex.libcomm.utils.JsonCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.List;

import stubserver.StubServer;

/**
 * The app's ads. Feed and splash: the options weigh every ad SDK far above the app's own ad API;
 * the SDKs have no ad to give, the waterfall falls through them to the own API, and its ads show.
 * Header ads: the own API's promoted apps show on the home screen's red packet button and on the
 * article page's guide once their own rewards are done; a tap opens the app's page.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {

    @Test
    public void feedAdsFallThroughTheSdksToTheOwnApi() {
        StubServer.start();
        // The Proxy key has an extra "2" ("feedadsProxy2Percent"); the others are "feedads" + name
        // + "Percent".
        for (String sdk : new String[]{"GDT", "GDTCustom", "Toutiao", "Bae", "Proxy"}) {
            StubServer.setOption("feedads" + sdk + "Percent" + (sdk.equals("Proxy") ? "2" : ""), 100);
        }
        // A weight of 1 against 100 for each SDK puts the own API last, so its ads show only if
        // every SDK falls through.
        StubServer.setOption("feedadsApiPercent", 1);
        Activity home = AppStart.launch();

        List<String> rows = AppStart.newsItems(home);
        assertTrue(rows.toString(), rows.toString().contains("今日要闻速览"));
        assertTrue(rows.toString(), rows.toString().contains("示例阅读"));
    }

    /** The shown view with this id under a view, or null. */
    private static View shown(View view, int id) {
        // A view that is not shown hides its whole subtree, so the search stops here.
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        // The instanceof check in the loop condition ends the loop for leaf views without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void nextStartShowsTheOwnApiSplashAdAndATapOpensItsPage() throws Exception {
        StubServer.start();
        for (String sdk : new String[]{"gdt", "toutiao", "bae"}) {
            StubServer.setOption(sdk + "SplashPercent", 100);
        }
        StubServer.setOption("apiSplashPercent", 1);
        // the first start's home screen fetches the options that the next start's splash weighs
        AppStart.launch();
        final MartianConfigSingleton app = MartianConfigSingleton.getInstance();
        // Waits until the fetched options are stored, because the splash built below reads them as
        // it starts.
        AppUser.waitFor(() -> app.configManager.getOptions().getApiSplashPercent() == 1);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MartianAppStart.class);
        final Activity splash = Robolectric.buildActivity(MartianAppStart.class, launcher).setup().get();
        final View root = splash.getWindow().getDecorView();
        // The own API's image comes only after the SDKs have failed in turn, so it is waited for.
        AppUser.waitFor(() -> shown(root, R.id.iv_splash_image) != null);
        assertEquals("示例阅读", ((TextView) shown(root, R.id.tv_splash_title)).getText().toString());
        assertNotNull(shown(root, R.id.iv_close));

        // a tap on the ad goes home and opens the ad's page
        shown(root, R.id.iv_splash_image).performClick();
        // Runs the work the click posted, so the started intents exist before they are read.
        AppStart.run(0);
        Intent page = AppUser.started(splash, AppTaskDownloadWebActivity.class);
        AppTask ad = JsonCodec.getInstance().fromJson(page.getStringExtra("APPTASK"), AppTask.class);
        assertEquals("http://page.stub.example/app/1.html", ad.homepageUrl);
        assertNotNull(AppUser.started(splash, MainActivity.class));
        // The click report is sent in the background, so it is waited for; the exposure report was
        // already sent when the ad showed.
        AppUser.waitFor(() -> StubServer.reports().toString().contains("app/click?id=app1"));
        assertTrue(StubServer.reports().toString().contains("app/expose?id=app1"));
    }

    @Test
    public void articlePageShowsAHeaderAdOnceReadAndSharedAndATapOpensIt() throws Exception {
        StubServer.start();
        Activity home = AppStart.launch();
        AppUser.openTab(home, "我的");
        home.findViewById(R.id.ac_nickname).performClick();
        AppUser.loginByPhone(home, "13800000124");
        final MartianConfigSingleton app = MartianConfigSingleton.getInstance();
        // The account must be loaded before its coins are read below.
        AppUser.waitFor(() -> app.getRpAccount() != null);
        AppUser.openTab(home, "头条");
        AppTaskTest.findRow(home.getWindow().getDecorView(), "今日要闻速览").performClick();
        ActivityController<MartianNewsWebViewActivity> article = Robolectric.buildActivity(
                MartianNewsWebViewActivity.class, AppUser.started(home, MartianNewsWebViewActivity.class)).setup();
        ImageView guide = (ImageView) article.get().findViewById(R.id.martian_news_guide);

        // the reading ring fills and pays; then the guide asks for a share, which needs QQ
        final int coins = app.getRpAccount().getCoins();
        // Advances the main looper by 25 s of virtual time so the reading ring can fill.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        AppUser.waitFor(() -> app.getRpAccount().getCoins() > coins);
        guide.performClick();
        // No QQ is installed in the sandbox, so the share request ends in this toast.
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());

        // back on the page, the guide shows the header ad's icon; a tap opens the ad's page
        article.pause().resume();
        // The icon request shows the ad was fetched; run(0) then lets the image reach the view.
        AppUser.waitFor(() -> StubServer.requests().toString().contains("img.stub.example/app/1.png"));
        AppStart.run(0);
        assertTrue(guide.isShown());
        // -1 means the drawable was not built from a resource, so it is the loaded icon.
        assertEquals(-1, shadowOf(guide.getDrawable()).getCreatedFromResId());
        guide.performClick();
        Intent page = AppUser.started(article.get(), AppTaskDownloadWebActivity.class);
        AppTask ad = JsonCodec.getInstance().fromJson(page.getStringExtra("APPTASK"), AppTask.class);
        assertEquals("http://page.stub.example/app/1.html", ad.homepageUrl);
    }

    /** A user on the third day of use (and second run) who has claimed the new-user red packet. */
    @Test
    @Config(application = ReturningUserApp.class)
    public void homeFreshButtonShowsAHeaderAdAfterTheRedPacketAndATapOpensIt() throws Exception {
        StubServer.start();
        // the home screen was opened on two earlier days
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("hbnews_login_days", 2).commit();
        Activity home = AppStart.launch();
        AppUser.loginAndClaimFreshRedpaper(home, "13800000125");
        AppUser.openTab(home, "头条");
        final ImageView fresh = (ImageView) home.findViewById(R.id.news_fresh_rc);
        AppUser.waitFor(() -> StubServer.requests().toString().contains("img.stub.example/app/1.png"));
        AppStart.run(0);
        // the red packet button now shows the header ad's icon
        assertTrue(fresh.isShown());
        // As on the article page, -1 shows a loaded image, not the button's own resource.
        assertEquals(-1, shadowOf(fresh.getDrawable()).getCreatedFromResId());
        fresh.performClick();
        Intent page = AppUser.started(home, AppTaskDownloadWebActivity.class);
        AppTask ad = JsonCodec.getInstance().fromJson(page.getStringExtra("APPTASK"), AppTask.class);
        assertEquals("http://page.stub.example/app/1.html", ad.homepageUrl);
    }
}
