package com.lordarex.hbnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordarex.hbnews.activity.MainActivity;
import com.lordarex.hbnews.activity.MartianAppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/**
 * The start: runs the app in Robolectric the way a device launches it. It starts the stand-in
 * server, lets Robolectric create the Application named in the manifest, opens the launcher
 * screen with the launcher intent, grants the permissions it asks for, lets its timers run until
 * the home screen shows, and prints what that screen holds.
 *
 * Run: mvn -q test -Dtest=AppStart (surefire picks it only when asked for by name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity home = launch();
        for (String line : describe(home)) {
            System.out.println(line);
        }
    }

    /** Starts the server and the app and returns the home screen once its news list has items. */
    static Activity launch() {
        // The same intent a launcher sends, so the start screen takes its normal path.
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MartianAppStart.class));
    }

    /** The same with the given intent for the start screen (a notification's, for one). */
    static Activity launch(Intent intent) {
        StubServer.start();
        Activity splash = Robolectric.buildActivity(MartianAppStart.class, intent).setup().get();
        // Permissions are granted before the timers run, so the start screen goes on instead of
        // waiting for the user.
        grantRequestedPermissions(splash);

        // The screens started so far, the permission request among them, until the home screen.
        Intent next = null;
        // Up to 100 rounds of 100 ms, about 10 s. Each round drains every started intent and keeps
        // the first one for MainActivity.
        for (int i = 0; i < 100 && next == null; i++) {
            run(100);
            for (Intent started = shadowOf(splash).getNextStartedActivity(); started != null && next == null;
                    started = shadowOf(splash).getNextStartedActivity()) {
                // Intents with no component, such as the permission request, are skipped.
                if (started.getComponent() != null
                        && MainActivity.class.getName().equals(started.getComponent().getClassName())) {
                    next = started;
                }
            }
        }
        if (next == null) {
            // Fails here with a message rather than later on a null intent.
            throw new IllegalStateException("the start screen did not go on");
        }
        Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Up to 150 rounds, about 15 s. The method returns even if the list stays empty, so
        // callers check the items themselves.
        for (int i = 0; i < 150 && newsItems(home).isEmpty(); i++) {
            run(100);
        }
        return home;
    }

    /** The user grants what the start screen asked for, through the activity's result path. */
    private static void grantRequestedPermissions(Activity activity) {
        // Runs pending work first so the start screen has made its request.
        run(0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Every requested permission is reported granted, in the order it was requested.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        run(0);
    }

    /** Lets the main thread's timers run for the given time, with the background work beside it. */
    static void run(long millis) {
        // Sleeps half the span in real time so background threads can progress, then advances the
        // main looper by the full span. For example, run(100) sleeps 50 ms and idles 100 ms.
        if (millis > 0) {
            try {
                Thread.sleep(millis / 2);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
        }
        // Runs whatever is due now; run(0) does only this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Screen name, tab titles and the shown news titles. */
    static List<String> describe(Activity home) {
        List<String> lines = new ArrayList<>();
        lines.add("activity: " + home.getClass().getName());
        lines.add("tabs: " + tabTitles(home));
        for (String title : newsItems(home)) {
            lines.add("  " + title);
        }
        return lines;
    }

    static List<String> tabTitles(Activity home) {
        List<String> titles = new ArrayList<>();
        ViewGroup tabs = home.findViewById(android.R.id.tabs);
        for (int i = 0; tabs != null && i < tabs.getChildCount(); i++) {
            texts(tabs.getChildAt(i), titles);
        }
        return titles;
    }

    /** The texts of the rows of the shown news list. */
    static List<String> newsItems(Activity home) {
        List<String> items = new ArrayList<>();
        RecyclerView list = firstShownList(home.getWindow().getDecorView());
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            texts(list.getChildAt(i), row);
            // Rows with no text, such as image-only rows, are left out.
            if (!row.isEmpty()) {
                items.add(String.join(" | ", row));
            }
        }
        return items;
    }

    private static RecyclerView firstShownList(View view) {
        // GONE or INVISIBLE views are skipped together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A list counts only if it has rows and part of it is on screen; an empty or off-screen
        // list is passed over.
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0
                && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = firstShownList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and the kept ones are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
