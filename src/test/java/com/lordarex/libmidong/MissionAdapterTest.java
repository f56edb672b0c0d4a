package com.lordarex.libmidong;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drabevia.sdk.mdsdk.model.TaskInfo;
import com.lordarex.libmidong.adapter.MissionAdapter;
import com.lordarex.libmidong.fragment.MidongTaskFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The task wall's rows: blocked names are dropped, and the button tells an installed app from one
 * being downloaded or not yet fetched.
 */
@RunWith(RobolectricTestRunner.class)
public class MissionAdapterTest {

    private static TaskInfo task(String name, String pkg) {
        TaskInfo t = new TaskInfo();
        t.setName(name);
        t.setPackageName(pkg);
        t.setPrice("0.5");
        return t;
    }

    private static String button(MissionAdapter adapter, Activity activity, int position) {
        // A null convertView forces a freshly inflated row each time.
        View row = adapter.getView(position, null, new FrameLayout(activity));
        return ((TextView) row.findViewById(R.id.tv_download)).getText().toString();
    }

    @Test
    public void rowsShowInstalledDownloadingAndNewApps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registers the package with Robolectric's package manager, so the adapter finds it
        // installed.
        shadowOf(activity.getPackageManager()).installPackage(installed);

        MissionAdapter adapter = new MissionAdapter(activity);
        // "Casino game" contains the blocked word "Casino" and is dropped, leaving three rows.
        adapter.addMissions(MidongTaskFragment.TYPE_ALL, Arrays.asList(
                task("Installed", "com.example.installed"),
                task("Loading", "com.example.loading"),
                task("Casino game", "com.example.blocked"),
                task("Fresh", "com.example.fresh")), new String[]{"Casino"});
        // The package name is upper-cased here, and the test expects the progress to reach
        // com.example.loading anyway.
        adapter.updateProgress("COM.EXAMPLE.LOADING", 40);

        assertEquals(3, adapter.getCount());
        assertEquals("继续体验", button(adapter, activity, 0));
        assertEquals("下载中", button(adapter, activity, 1));
        // Position 2 is "Fresh", since the blocked row no longer takes a place.
        assertEquals("立即下载", button(adapter, activity, 2));
    }
}
