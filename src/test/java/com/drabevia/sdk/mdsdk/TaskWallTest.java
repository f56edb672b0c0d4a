package com.drabevia.sdk.mdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.drabevia.sdk.mdsdk.model.TaskInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the task wall rests on: how a page of the offer list becomes TaskInfo rows, and how a
 * report's status code becomes success or failure.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskWallTest {

    /**
     * One recorder serves both callback kinds. events keeps their order; loaded keeps the last
     * list.
     */
    static final class Recorder implements AdListCallback, ResultCallback {
        List<TaskInfo> loaded;
        final List<String> events = new ArrayList<>();

        @Override public void onStart() { events.add("start"); }
        @Override public void onLoaded(List<TaskInfo> infoList) { loaded = infoList; events.add("loaded"); }
        @Override public void onFinished() { events.add("finished"); }
        @Override public void onComplete() { events.add("complete"); }
        @Override public void onSuccess(String s) { events.add("success:" + s); }
        @Override public void onFailure(String s) { events.add("failure:" + s); }
    }

    /** AdManager is a process singleton; each test has a new application. */
    @Before
    public void newManager() throws Exception {
        // Resetting the singleton makes this test's AdManager be built on its own activity.
        java.lang.reflect.Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Builds one offer's JSON. Besides id and package, only downloaded varies between tests.
     */
    private static String offer(String id, String pkg, int downloaded) {
        return "{\"id\":\"" + id + "\",\"name\":\"App " + id + "\",\"package_name\":\"" + pkg + "\","
                + "\"downloaded\":" + downloaded + ",\"price\":\"0.5\",\"sign_price\":\"0.1\",\"duration\":30,"
                + "\"logo\":\"http://img.example/" + id + ".png\",\"download_link\":\"http://dl.example/" + id + ".apk\"}";
    }

    @Test
    public void offerPageSkipsInstalledAppsNotDownloadedAndCachesTheRest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // An app already on the device counts as taken unless its offer is marked downloaded.
        shadowOf(activity.getPackageManager()).installPackage(installed);

        Recorder recorder = new Recorder();
        OfferListPageCallback callback = new OfferListPageCallback(new AsoManager(), recorder, activity, 1, 1, 30);
        // Offer 11 is installed and not downloaded, so it is dropped. 12 is new. 13 is installed
        // but downloaded, so it is kept.
        String body = "{\"code\":1,\"data\":[" + offer("11", "com.example.installed", 0) + ","
                + offer("12", "com.example.fresh", 0) + "," + offer("13", "com.example.installed", 1) + "]}";
        callback.onSuccess(new HttpResponse2(body, new HashMap<String, String>(), 200));
        // Results arrive through the main looper, which must be drained before asserting.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, recorder.loaded.size());
        TaskInfo fresh = recorder.loaded.get(0);
        assertEquals("12", fresh.getApplinkId());
        assertEquals("App 12", fresh.getTaskName());
        assertEquals("com.example.fresh", fresh.getMarketPackage());
        assertEquals("0.5", fresh.getReward());
        assertEquals("13", recorder.loaded.get(1).getId());
        // The cached copy keeps the download state and link that the listed row lacks.
        TaskInfo cached = AdManager.getInstance(activity).getAdDataMap().get("13");
        assertEquals(1, cached.getStatus());
        assertEquals("http://dl.example/13.apk", cached.getDownloadUrl());
        // A dropped offer is not cached either.
        assertNull(AdManager.getInstance(activity).getAdDataMap().get("11"));
        // The extra map links a kept offer's package to its id.
        assertEquals("12", AdManager.getInstance(activity).getExtraMap().get("com.example.fresh"));
    }

    @Test
    public void offerPageWithOnlyInstalledAppsFinishesAndAnEmptyBodyFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(activity.getPackageManager()).installPackage(installed);

        Recorder recorder = new Recorder();
        // The only offer is installed and not downloaded, so nothing is left to load.
        new OfferListPageCallback(new AsoManager(), recorder, activity, 1, 1, 30).onSuccess(new HttpResponse2(
                "{\"data\":[" + offer("21", "com.example.installed", 0) + "]}", new HashMap<String, String>(), 200));
        new OfferListPageCallback(new AsoManager(), recorder, activity, 1, 1, 30).onSuccess(
                new HttpResponse2("", new HashMap<String, String>(), 200));
        shadowOf(Looper.getMainLooper()).idle();

        // The emptied page gives finished and the empty body gives start; neither calls loaded.
        assertEquals("[finished, start]", recorder.events.toString());
    }

    @Test
    public void signInPageDatesEveryRowAndHeadsTheGroupOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        String body = "{\"data\":[{\"time\":\"2026-12-13\",\"sign_price_total_exdw\":\"0.3元\",\"data\":["
                + offer("31", "com.example.a", 1) + "," + offer("32", "com.example.b", 1) + "]}]}";
        // With 2 in place of 1, the body is read as groups, each with a time, a total and its own
        // data list.
        new OfferListPageCallback(new AsoManager(), recorder, activity, 2, 1, 30).onSuccess(
                new HttpResponse2(body, new HashMap<String, String>(), 200));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, recorder.loaded.size());
        // Only a group's first row carries the date as a heading. Every row keeps it as its
        // sign-in date and the group's total as reward text.
        assertEquals("2026-12-13", recorder.loaded.get(0).getDateText());
        assertNull(recorder.loaded.get(1).getDateText());
        assertEquals("2026-12-13", recorder.loaded.get(1).getSignInDate());
        assertEquals("0.3元", recorder.loaded.get(1).getRewardText());
    }

    @Test
    public void signInPageSkipsAGroupWithoutDataAndAnUnreadableBodyFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        // The first group has no data and must be skipped without failing the page.
        String body = "{\"data\":[{\"time\":\"2026-12-12\"},{\"time\":\"2026-12-13\",\"data\":["
                + offer("41", "com.example.a", 1) + "]}]}";
        new OfferListPageCallback(new AsoManager(), recorder, activity, 2, 1, 30).onSuccess(
                new HttpResponse2(body, new HashMap<String, String>(), 200));
        new OfferListPageCallback(new AsoManager(), recorder, activity, 2, 1, 30).onSuccess(
                new HttpResponse2("<html>502 Bad Gateway</html>", new HashMap<String, String>(), 200));
        shadowOf(Looper.getMainLooper()).idle();

        // The good page gives loaded; the HTML page gives start, as the empty body did.
        assertEquals("[loaded, start]", recorder.events.toString());
        assertEquals("41", recorder.loaded.get(0).getId());
    }

    @Test
    public void reportStatusCodeOneIsSuccessOtherCodesCarryTheMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = AdManager.getInstance(activity);
        Recorder config = new Recorder();
        // Code 1 reports success with "1", and another code fails with the server's msg. The three
        // answers yield exactly three events.
        new JsonResponseCallback(manager, new ListenerResultHandler(manager, config)).onSuccess("{\"code\":1,\"msg\":\"ok\"}");
        new JsonResponseCallback(manager, new ListenerResultHandler(manager, config)).onSuccess("{\"code\":0,\"msg\":\"任务已满\"}");
        new JsonResponseCallback(manager, new ListenerResultHandler(manager, config)).onSuccess("not json");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[success:1, failure:任务已满, complete]", config.events.toString());

        Recorder apply = new Recorder();
        new JsonResultCallback2(manager, apply).onSuccess("{\"code\":2,\"msg\":\"已申请\"}");
        // A code 2 answer fails with its msg; after the transport failure the list ends in
        // complete.
        new JsonResultCallback2(manager, apply).onFailure("500");
        assertEquals("[failure:已申请, complete]", apply.events.toString());
    }

    @Test
    public void loginTokenIsStoredAndMarksTheSdkInitialized() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager manager = AdManager.getInstance(activity);
        // A login answer holding data.token stores the token and the app name, and marks the SDK
        // initialized.
        new AppInfoCallback(new AsoManager(), activity, new UserIdCallback(manager)).onSuccess(
                "{\"appName\":\"Wall\",\"appIconUrl\":\"http://img.example/w.png\",\"data\":{\"token\":\"tk1\"}}");
        assertTrue(manager.isInitialized());
        assertEquals("tk1", manager.getPreference("token"));
        assertEquals("Wall", manager.getPreference("app_name"));

        // Without a token the SDK reads as not initialized, even after the earlier success.
        new AppInfoCallback(new AsoManager(), activity, new UserIdCallback(manager)).onSuccess("{\"appName\":\"Wall\"}");
        assertFalse(manager.isInitialized());
    }
}
