package com.db.ta.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.db.ta.sdk.http.TmResponse;
import com.lordarex.hbnews.AppUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The floating TuiA ad: loaded for the manifest's app key and slot, shown once its image is in,
 * exposure reported; a click opens the landing page and is reported once.
 */
@RunWith(RobolectricTestRunner.class)
public class AppWallViewTest {

    /**
     * Each callback appends its name, so the test can assert the order.
     */
    static final class Events implements TmListener {
        final List<String> seen = new ArrayList<>();

        @Override public void onReceiveAd() { seen.add("receive"); }
        @Override public void onFailedToReceiveAd() { seen.add("failed"); }
        @Override public void onLoadFailed() { seen.add("loadFailed"); }
        @Override public void onCloseClick() { seen.add("close"); }
        @Override public void onAdClick() { seen.add("click"); }
        @Override public void onAdExposure() { seen.add("exposure"); }
    }

    /**
     * Counts the reports whose text contains part; a loose match on the reported URL.
     */
    private static int count(List<String> reports, String part) {
        int n = 0;
        for (String r : reports) {
            if (r.contains(part)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void adShowsReportsExposureAndOpensItsPageOnClick() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppWallView view = new AppWallView(activity, null);
        activity.setContentView(view);
        Events events = new Events();
        view.setAdListener(events);
        // Stays hidden until an ad is shown.
        assertEquals(View.GONE, view.getVisibility());

        view.loadAd(2679);
        // Exposure comes only once the image is in, so waiting for it means the ad is showing.
        AppUser.waitFor(() -> events.seen.contains("exposure"));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("[receive, exposure]", events.seen.toString());

        // Clicked twice; the count below must still find a single type=1 report.
        view.onClick(view);
        view.onClick(view);
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(TmActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("http://page.stub.example/tuia/1.html", landing.getStringExtra("url"));

        AppUser.waitFor(() -> count(StubServer.reports(), "type=1") > 0);
        List<String> reports = StubServer.reports();
        // Exactly one type=0 report carrying the manifest's app key.
        assertTrue(reports.toString(), count(reports, "tm-ad.example/log/event?app_key=YOUR_TA_APPKEY&type=0") == 1);
        assertEquals(1, count(reports, "type=1"));
        // At least two reports name the slot that was loaded.
        assertTrue(count(reports, "adslot_id=2679") >= 2);
    }

    @Test
    public void answerWithNullImageAndClickHoldsNoAd() throws Exception {
        // Null image and click URLs must leave the response without an ad.
        TmResponse answer = new TmResponse.TmResponseBuilder().build(
                "{\"request_id\":\"r1\",\"img_url\":null,\"click_url\":null,\"adslot_id\":\"2679\"}");
        assertFalse(answer.hasAd());
    }
}
