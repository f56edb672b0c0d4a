package com.lordarex.hbnews;

import static com.lordarex.hbnews.AppUser.shown;
import static com.lordarex.hbnews.AppUser.text;
import static com.lordarex.hbnews.AppUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordarex.hbnews.activity.ActivityWebViewActivity;
import com.lordarex.hbnews.activity.BonusDetailActivity;
import com.lordarex.hbnews.activity.MartianInviteFriendActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libmars.activity.MartianActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Campaigns: the start-up popup from the second day, and the bonus detail's activity page. */
@RunWith(RobolectricTestRunner.class)
// the reward clock on Robolectric's; this sandbox has a stand-in of its own, so its users stay
// out of the other tests' ranks
@Config(instrumentedPackages = {"com.lordarex.rpauth"})
public class CampaignTest {

    // The request log spans every launch in the test, so counts are only compared before and after
    // a launch.
    private static int activityListsFetched() {
        int n = 0;
        for (String r : StubServer.requests()) {
            n += r.contains("get_activity_list.do") ? 1 : 0;
        }
        return n;
    }

    private static Activity launchAndFetchCampaigns() throws Exception {
        final int before = activityListsFetched();
        Activity home = AppStart.launch();
        // The test waits for this launch's own fetch, not one left over from an earlier launch.
        waitFor(() -> activityListsFetched() > before);
        AppStart.run(500);
        return home;
    }

    // Both tests set enableAdsRuntimes to 0. After each test it is put back to 2.
    @After
    public void restoreOptions() {
        StubServer.setOption("enableAdsRuntimes", 2);
    }

    @Test
    public void startPopupShowsOnceFromTheSecondDay() throws Exception {
        // campaigns are kept back only in the first runs' ad mode, which the options turn off here
        StubServer.setOption("enableAdsRuntimes", 0);
        launchAndFetchCampaigns();
        assertNull("no popup on the first day", shown(R.id.rules_bg));

        // the app was first opened yesterday
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("hbnews_last_login_day", System.currentTimeMillis() - 86400000L).commit();
        Activity home = launchAndFetchCampaigns();
        waitFor(() -> shown(R.id.rules_bg) != null);
        assertEquals("去邀请", ((TextView) shown(R.id.rules_button)).getText().toString());
        // A tap on the popup starts the invite screen and closes the popup.
        shown(R.id.rules_bg).performClick();
        assertNotNull(AppUser.started(home, MartianInviteFriendActivity.class));
        AppStart.run(0);
        assertNull(shown(R.id.rules_bg));

        // On a third launch the same popup does not come back.
        launchAndFetchCampaigns();
        assertNull("each popup shows once", shown(R.id.rules_bg));
    }

    @Test
    public void bonusDetailDrawOpensTheActivityPageWhichLogsIn() throws Exception {
        // nothing in the app opens the bonus detail: started here as its own start() does
        StubServer.setOption("enableAdsRuntimes", 0);
        Activity home = AppStart.launch();
        BonusDetailActivity.start((MartianActivity) home, "签到", 100, 20);
        Intent intent = AppUser.started(home, BonusDetailActivity.class);
        final Activity detail = Robolectric.buildActivity(BonusDetailActivity.class, intent).setup().get();
        assertTrue(text(detail, R.id.bonus_money).contains("1"));
        waitFor(() -> "去浏览".equals(text(detail, R.id.bonus_draw)));

        detail.findViewById(R.id.bonus_draw).performClick();
        // The draw opens the activity page for a result, with request code 2.
        ShadowActivity.IntentForResult opened = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(2, opened.requestCode);
        ActivityWebViewActivity page =
                Robolectric.buildActivity(ActivityWebViewActivity.class, opened.intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.libmars_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://page.stub.example/mission/1.html", url);

        // the page's login button calls the app's bridge; after the login the page has the user
        ((ActivityWebViewActivity.ShareJsBridge) shadowOf(web).getJavascriptInterface("android")).loginClick();
        AppUser.loginByPhone(page, "13800138214");
        long uid = MartianConfigSingleton.getInstance().rpAuthManager.getAuthToken().getUid();
        // After the login the cookie for the page's URL carries uid=<id>, and the web view has
        // reloaded at least once.
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("uid=" + uid));
        assertTrue(shadowOf(web).getReloadInvocations() > 0);
    }
}
