package com.lordarex.apptask.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.download.InstallCompleteReceiver;
import com.lordarex.libmars.activity.MartianActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ApkInstallerTest {

    private HttpServer server;
    private final LinkedBlockingQueue<String> reported = new LinkedBlockingQueue<>();
    private MartianActivity activity;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            reported.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        activity = Robolectric.buildActivity(MartianActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private List<String> url(String path) {
        return new ArrayList<>(Collections.singletonList(
                "http://127.0.0.1:" + server.getAddress().getPort() + path));
    }

    private List<String> awaitReports(int count) throws InterruptedException {
        List<String> paths = new ArrayList<>();
        long end = System.currentTimeMillis() + 5000;
        while (paths.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            String path = reported.poll(50, TimeUnit.MILLISECONDS);
            if (path != null) {
                paths.add(path);
            }
        }
        Collections.sort(paths);
        return paths;
    }

    private AppTask task(String packageName) {
        AppTask task = new AppTask();
        task.name = "Game";
        task.packageName = packageName;
        task.clickReportUrls = url("/click");
        task.downloadStartedReportUrls = url("/download");
        task.openAppReportUrls = url("/open");
        return task;
    }

    @Test
    public void directDownloadReportsClickAndStartAndTracksTheInstall() throws Exception {
        AppTask task = task("com.example.game");
        task.downloadDirectly = true;
        task.downloadUrl = "http://apps.example/game.apk";

        assertEquals(ApkInstaller.ACTION_DOWNLOAD, ApkInstaller.handleAppTask(activity, task, null));

        assertEquals(Arrays.asList("/click", "/download"), awaitReports(2));
        assertEquals("Game.apk", task.filename);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowManager = shadowOf(manager);
        assertEquals(1, shadowManager.getRequestCount());
        assertEquals(Uri.parse(task.downloadUrl), shadowOf(shadowManager.getRequest(0)).getUri());

        final List<String> finished = new ArrayList<>();
        InstallCompleteReceiver receiver = new InstallCompleteReceiver() {
            @Override
            protected void onInstallFinished(Context context, String pkgName) {
                finished.add(pkgName);
            }
        };
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        receiver.onReceive(activity, added);
        receiver.onReceive(activity, added);
        receiver.onReceive(activity, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other")));
        assertEquals(Collections.singletonList("com.example.game"), finished);
    }

    @Test
    public void installedAppIsOpenedAndReported() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.example.installed");
        ComponentName component = new ComponentName("com.example.installed", "com.example.installed.Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component,
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        AppTask task = task("com.example.installed");

        assertEquals(ApkInstaller.ACTION_OPENED, ApkInstaller.handleAppTask(activity, task, null));

        assertEquals(Arrays.asList("/click", "/open"), awaitReports(2));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.installed", started.getComponent().getPackageName());
    }
}
