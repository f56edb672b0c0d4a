package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lordarex.apptask.AppTaskDownloadWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * A promoted app in the news feed: a tap opens its landing page, the page's download link starts
 * the download, and once the phone has installed the app it is opened; each step calls the
 * app's report URLs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTaskTest {

    static View findRow(View view, String text) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppUser.texts(list.getChildAt(i)).toString().contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The app's report events in the order called, without the feed's exposures. */
    private static List<String> events(List<String> reports, String app) {
        List<String> events = new ArrayList<>();
        for (String url : reports) {
            String event = Uri.parse(url).getLastPathSegment();
            if (url.contains("id=" + app) && !"expose".equals(event)) {
                events.add(event);
            }
        }
        return events;
    }

    /** The DownloadManager finishes the queued file and tells the app, as Android does. */
    private static void finishDownload() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = manager.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        queued.close();
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppStart.run(0);
    }

    @Test
    public void promotedAppIsDownloadedInstalledAndOpened() throws Exception {
        StubServer.start();
        StubServer.setOption("feedadsApiPercent", 100);
        Activity home = AppStart.launch();
        findRow(home.getWindow().getDecorView(), "示例阅读").performClick();
        Intent landing = AppUser.started(home, AppTaskDownloadWebActivity.class);
        Activity page = Robolectric.buildActivity(AppTaskDownloadWebActivity.class, landing).setup().get();
        WebView web = webView(page.getWindow().getDecorView());
        assertEquals("http://page.stub.example/app/1.html", shadowOf(web).getLastLoadedUrl());

        // the page's download link
        shadowOf(web).getDownloadListener().onDownloadStart("http://page.stub.example/app/1.apk",
                "Mozilla/5.0", "", "application/vnd.android.package-archive", 1024);
        assertEquals("已开始下载 示例阅读", ShadowToast.getTextOfLatestToast());
        // the download finishes: the install starts
        finishDownload();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        // the phone installs the app: the package-added broadcast
        AppUser.installLaunchable("com.example.stub.app1");
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.stub.app1"));
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(added)) {
            receiver.onReceive(app, added);
        }
        AppStart.run(0);
        assertEquals("com.example.stub.app1", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // a feed item carries no open-app URLs: the open shows as the app's launch above
        AppUser.waitFor(() -> events(StubServer.reports(), "app1").size() >= 5);
        List<String> events = events(StubServer.reports(), "app1");
        java.util.Collections.sort(events);
        assertEquals(java.util.Arrays.asList("click", "downloadFinished", "downloadStarted", "installFinished",
                "installStarted"), events);

        // installed, a tap on the row opens the app at once
        findRow(home.getWindow().getDecorView(), "示例阅读").performClick();
        assertEquals("com.example.stub.app1", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void directDownloadIsReportedFinishedAndItsInstallStarts() throws Exception {
        // as on a phone, the public Download folder lies in the external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        StubServer.start();
        StubServer.setOption("feedadsApiPercent", 100);
        Activity home = AppStart.launch();
        RecyclerView feed = (RecyclerView) findRow(home.getWindow().getDecorView(), "今日要闻速览").getParent();
        View row = null;
        for (int i = 0; i < 20 && row == null; i++) {
            row = findRow(feed, "示例天气");
            feed.scrollBy(0, 200);
            AppStart.run(20);
        }
        row.performClick();
        assertEquals("开始下载 示例天气", ShadowToast.getTextOfLatestToast());

        finishDownload();
        Application app = RuntimeEnvironment.getApplication();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().getPath().endsWith("/Download/示例天气.apk"));
        // the installer reads the file through the app's file provider, as Android 7 on requires
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        AppUser.waitFor(() -> events(StubServer.reports(), "app2").size() >= 4);
        List<String> events = events(StubServer.reports(), "app2");
        java.util.Collections.sort(events);
        assertEquals(java.util.Arrays.asList("click", "downloadFinished", "downloadStarted", "installStarted"),
                events);
    }
}
