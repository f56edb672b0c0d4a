package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordarex.apptask.AppTaskDownloadWebActivity;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.hbnews.activity.MainActivity;
import com.lordarex.hbnews.activity.MartianAppStart;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libcomm.utils.JsonCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.StubServer;

/**
 * The ad waterfalls: the options weigh every ad SDK far above the app's own ad API; the SDKs have
 * no ad to give, the waterfall falls through them to the own API, and its ads show.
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

    /** The shown view with this id under a view, or null. */
    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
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
        AppUser.waitFor(() -> app.configManager.getOptions().getApiSplashPercent() == 1);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MartianAppStart.class);
        final Activity splash = Robolectric.buildActivity(MartianAppStart.class, launcher).setup().get();
        final View root = splash.getWindow().getDecorView();
        AppUser.waitFor(() -> shown(root, R.id.iv_splash_image) != null);
        assertEquals("示例阅读", ((TextView) shown(root, R.id.tv_splash_title)).getText().toString());
        assertNotNull(shown(root, R.id.iv_close));

        // a tap on the ad goes home and opens the ad's page
        shown(root, R.id.iv_splash_image).performClick();
        AppStart.run(0);
        Intent page = AppUser.started(splash, AppTaskDownloadWebActivity.class);
        AppTask ad = JsonCodec.getInstance().fromJson(page.getStringExtra("APPTASK"), AppTask.class);
        assertEquals("http://page.stub.example/app/1.html", ad.homepageUrl);
        assertNotNull(AppUser.started(splash, MainActivity.class));
        AppUser.waitFor(() -> StubServer.reports().toString().contains("app/click?id=app1"));
        assertTrue(StubServer.reports().toString().contains("app/expose?id=app1"));
    }
}
