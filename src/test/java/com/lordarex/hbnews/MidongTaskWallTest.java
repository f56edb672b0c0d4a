package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.drabevia.sdk.mdsdk.MarketDetailActivity;
import com.lordarex.hbnews.activity.MidongMissionActivity;
import com.lordarex.hbnews.application.MissionManager;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import stubserver.StubServer;

/**
 * The task wall of the mdsdk SDK from the task tab's 简单任务赚金币: the SDK is set up for the
 * user, the wall lists the apps to try from the SDK's server, a tap opens the app's market page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningUserApp.class)
public class MidongTaskWallTest {

    @Test
    public void taskWallListsAppsToTryAndOpensTheirPage() throws Exception {
        // The server option is set before the first launch.
        StubServer.start();
        StubServer.setOption("enableMidongCpa", true);
        Activity first = AppStart.launch();
        AppUser.openTab(first, "任务");
        first.findViewById(R.id.mc_sign).performClick();
        AppUser.loginByPhone(first, "13800000231");
        // The app is launched again after the login, and the wall is tested from this second home
        // screen.
        Activity home = AppStart.launch();

        AppUser.openTab(home, "任务");
        // The mission row is found by its tag, the mission-type constant.
        View row = home.findViewById(R.id.mc_scrollView).findViewWithTag(MissionManager.MISSION_SIMPLE_TASK);
        row.findViewById(R.id.mc_item_view).performClick();
        row.findViewById(R.id.mc_item_hint_grab).performClick();
        Activity wall = Robolectric.buildActivity(MidongMissionActivity.class,
                AppUser.started(home, MidongMissionActivity.class)).setup().get();
        ListView list = wall.findViewById(android.R.id.list);
        // getChildAt(0) must be non-null for the item click, so laid-out children are awaited, not
        // only adapter rows.
        AppUser.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        assertTrue(AppUser.texts(list).toString(), AppUser.texts(list).contains("示例音乐"));

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent page = shadowOf(wall).getNextStartedActivity();
        assertEquals(MarketDetailActivity.class.getName(), page.getComponent().getClassName());
        Activity market = Robolectric.buildActivity(MarketDetailActivity.class, page).setup().get();
        AppStart.run(500);
        // The title is checked after the run, once the page has had time to fill in.
        assertTrue(AppUser.texts(market.getWindow().getDecorView()).toString(),
                AppUser.texts(market.getWindow().getDecorView()).contains("示例音乐"));

        // 申请任务: the apply request goes out signed and the server's answer reaches the page
        ArrayList<View> apply = new ArrayList<>();
        // The apply button is found by its text.
        market.getWindow().getDecorView().findViewsWithText(apply, "申请任务", View.FIND_VIEWS_WITH_TEXT);
        apply.get(0).performClick();
        AppUser.waitFor(() -> "任务申请成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubServer.requests().toString().contains("/api/aso/applya"));
    }
}
