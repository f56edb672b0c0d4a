package com.lordarex.hbnews;

import static com.lordarex.hbnews.AppUser.text;
import static com.lordarex.hbnews.AppUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.lordarex.hbnews.account.MissionCenterFragment;
import com.lordarex.hbnews.activity.BonusPollActivity;
import com.lordarex.hbnews.activity.MainActivity;
import com.lordarex.hbnews.activity.MartianMissionCenterActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.application.MissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** The task tab: check in (after the login popup) and the bonus pool. */
@RunWith(RobolectricTestRunner.class)
// the reward clock on Robolectric's; this sandbox has a stand-in of its own, so its users stay
// out of the other tests' ranks
@Config(instrumentedPackages = {"com.lordarex.rpauth"})
public class TaskCentreTest {

    /** The ad row's tag: its mission type. */
    private static final Integer AD_ROW = 101;

    @Test
    public void checkInPaysTheDaysCoinsAndMissionsOpenTheirScreens() throws Exception {
        StubServer.setOption("alipayPassword", "示例口令");
        Activity home = AppStart.launch();
        AppUser.openTab(home, "任务");
        final View centre = home.findViewById(R.id.mc_scrollView);
        waitFor(() -> text(centre, R.id.mc_bonus_money).startsWith("¥"));

        // the Alipay red-packet mission tells to search the Alipay key of the options
        View alipay = centre.findViewWithTag(MissionManager.MISSION_ALIPAY_REDPAPER);
        assertTrue(text(alipay, R.id.mc_item_hint_desc).startsWith("打开支付宝搜索\"示例口令\""));

        // logged out, 签到 asks for a login first
        centre.findViewById(R.id.mc_sign).performClick();
        AppUser.loginByPhone(home, "13800138210");
        final MartianConfigSingleton app = MartianConfigSingleton.getInstance();
        final long uid = app.rpAuthManager.getAuthToken().getUid();
        waitFor(() -> app.getRpAccount() != null);
        int coins = StubServer.balance(uid)[0];

        centre.findViewById(R.id.mc_sign).performClick();
        waitFor(() -> "已签到".equals(text(centre, R.id.mc_sign)));
        assertEquals(coins + 10, StubServer.balance(uid)[0]);
        assertEquals(coins + 10, app.getRpAccount().getCoins());
        assertEquals("1/7", text(centre, R.id.mc_bonus_progress));
        assertTrue(text(centre, R.id.mc_sign_bonus).matches("明日签到得\\d+金币，连续签满7天领奖金池分红"));
        AppUser.openTab(home, "我的");
        assertEquals(String.valueOf(coins + 10), text(home, R.id.martian_account_coins));

        // a second tap the same day pays nothing more
        AppUser.openTab(home, "任务");
        centre.findViewById(R.id.mc_sign).performClick();
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        assertEquals(coins + 10, StubServer.balance(uid)[0]);

        // logged in, the task list has a row for an ad drawn from MainActivity's ad list; each
        // later sync of that list (after a screen's result) reaches it and keeps the one row
        final ViewGroup top = home.findViewById(R.id.mc_top_mission_view);
        waitFor(() -> top.findViewWithTag(AD_ROW) != null);
        Fragment tasks = null;
        for (Fragment f : ((MainActivity) home).getSupportFragmentManager().getFragments()) {
            tasks = f instanceof MissionCenterFragment ? f : tasks;
        }
        final Fragment taskList = tasks;
        final Field drawnFrom = MissionCenterFragment.class.getDeclaredField("appTaskList");
        drawnFrom.setAccessible(true);
        for (int i = 0; i < 2; i++) {
            final Object before = drawnFrom.get(taskList);
            ((MainActivity) home).loadShareAds();
            waitFor(() -> drawnFrom.get(taskList) != before);
        }
        int rows = 0;
        for (int i = 0; i < top.getChildCount(); i++) {
            rows += AD_ROW.equals(top.getChildAt(i).getTag()) ? 1 : 0;
        }
        assertEquals(1, rows);

        // the pool opens its screen
        centre.findViewById(R.id.mc_bonus).performClick();
        assertNotNull(AppUser.started(home, BonusPollActivity.class));
        // the task centre from 我的 → 任务中心 has the pool too: 签到 knows of today's check-in
        AppUser.openTab(home, "我的");
        home.findViewById(R.id.lv_mission_center).performClick();
        Activity own = Robolectric.buildActivity(MartianMissionCenterActivity.class,
                AppUser.started(home, MartianMissionCenterActivity.class)).setup().get();
        waitFor(() -> text(own.findViewById(R.id.mc_scrollView), R.id.mc_bonus_money).startsWith("¥"));
        own.findViewById(R.id.mc_sign).performClick();
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
    }
}
