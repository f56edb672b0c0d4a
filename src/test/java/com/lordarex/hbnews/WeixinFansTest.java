package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.lordarex.hbnews.activity.MartianWeixinFansActivity;
import com.lordarex.hbnews.application.MissionManager;
import com.lordarex.libyourice.activity.WeixinFansDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/**
 * WeChat follow tasks from the task tab: the list holds the SDK's follow tasks and the mini
 * programs; taking one records it with the SDK's server and opens WeChat.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ReturningUserApp.class)
public class WeixinFansTest {

    /**
     * The row is found by its mission-type tag. Clicking the row, then its grab hint, starts the
     * fans list screen.
     */
    private static void openFollowMission(Activity home) {
        AppUser.openTab(home, "任务");
        View row = home.findViewById(R.id.mc_scrollView).findViewWithTag(MissionManager.MISSION_WEIXIN_FOLLOW);
        row.findViewById(R.id.mc_item_view).performClick();
        row.findViewById(R.id.mc_item_hint_grab).performClick();
    }

    /**
     * All texts in the list, in view order.
     */
    private static List<String> rows(Activity fans) {
        return AppUser.texts(fans.findViewById(R.id.weixin_fans_listview));
    }

    @Test
    public void followTaskIsRecordedAndOpensWeChat() throws Exception {
        // WeChat is on the phone
        AppUser.installLaunchable("com.tencent.mm");
        // the row shows from the second run on, for a logged-in user: log in from the check-in
        // button, then come back to the task tab
        Activity first = AppStart.launch();
        AppUser.openTab(first, "任务");
        first.findViewById(R.id.mc_sign).performClick();
        AppUser.loginByPhone(first, "13800000221");
        // A fresh home screen, built while logged in and on a later run, so the follow row is
        // there.
        Activity home = AppStart.launch();

        openFollowMission(home);
        Activity fans = Robolectric.buildActivity(MartianWeixinFansActivity.class,
                AppUser.started(home, MartianWeixinFansActivity.class)).setup().get();
        AppUser.waitFor(() -> rows(fans).contains("关注示例资讯公众号") && rows(fans).contains("示例公众号"));
        // The listed texts serve as the failure message, to show which states were shown.
        assertTrue(rows(fans).toString(), rows(fans).contains("-未开始-"));

        // the SDK's task: copy the account, take the task; WeChat opens, the server has the record
        ViewGroup list = fans.findViewById(R.id.weixin_fans_listview);
        View task = null;
        // Only the list's laid-out children are searched; if several match, the last one is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppUser.texts(list.getChildAt(i)).contains("关注示例资讯公众号")) {
                task = list.getChildAt(i);
            }
        }
        task.findViewById(R.id.wf_item_view).performClick();
        Intent detailIntent = shadowOf(fans).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(WeixinFansDetailActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.wf_detail_id).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The record is sent in the background. WeChat's launch is checked only once the record is
        // on the server.
        AppUser.waitFor(() -> !StubServer.fansRecorded().isEmpty());
        assertEquals("com.tencent.mm", shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());

        // back on the list, reloaded: the task is under way
        openFollowMission(home);
        Activity again = Robolectric.buildActivity(MartianWeixinFansActivity.class,
                AppUser.started(home, MartianWeixinFansActivity.class)).setup().get();
        AppUser.waitFor(() -> rows(again).contains("-进行中-"));
    }
}
