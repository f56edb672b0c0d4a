package com.lordarex.hbnews;

import static com.lordarex.hbnews.AppUser.shown;
import static com.lordarex.hbnews.AppUser.text;
import static com.lordarex.hbnews.AppUser.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordarex.hbnews.activity.MartianInitMissionActivity;
import com.lordarex.hbnews.activity.MartianShareImageUrlActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.hbnews.application.MissionManager;
import com.lordarex.libmars.activity.WebViewActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

/**
 * The new-user withdraw mission from the task tab: the last mission (a page to browse) done, the
 * withdrawal with a real name, and the share to Moments that pays a deposit red packet.
 */
@RunWith(RobolectricTestRunner.class)
// the reward clock on Robolectric's; this sandbox has a stand-in of its own, so its users stay
// out of the other tests' ranks
@Config(instrumentedPackages = {"com.lordarex.rpauth"})
public class WithdrawMissionTest {

    @Test
    public void finishedMissionsWithdrawAndTheShareAddsADeposit() throws Exception {
        Activity home = AppStart.launch();
        AppUser.openTab(home, "任务");
        final View row = home.findViewById(R.id.mc_top_mission_view)
                .findViewWithTag(MissionManager.MISSION_WITHDRAW_WEIXIN);
        waitFor(() -> row.isShown());
        assertEquals("秒提0.3元到微信", text(row, R.id.mc_item_title));
        row.findViewById(R.id.mc_item_view).performClick();
        row.findViewById(R.id.mc_item_hint_grab).performClick();
        AppUser.loginByPhone(home, "13800138213");
        final long uid = MartianConfigSingleton.getInstance().rpAuthManager.getAuthToken().getUid();
        // Gives the user server-side progress of 3 and 1 before the mission screen loads. The
        // first mission then shows 3/3.
        StubServer.readAndWatched(uid, 3, 1);

        row.findViewById(R.id.mc_item_hint_grab).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        // 108 is the request the row starts. The result handed home at the end goes back to this
        // request.
        assertEquals(108, opened.requestCode);
        ActivityController<MartianInitMissionActivity> controller =
                Robolectric.buildActivity(MartianInitMissionActivity.class, opened.intent).setup();
        final MartianInitMissionActivity mission = controller.get();
        final ViewGroup missions = (ViewGroup) mission.findViewById(R.id.im_misson_view);
        waitFor(() -> missions.getChildCount() == 3);
        assertEquals("3/3", text(missions.getChildAt(0), R.id.mc_item_progress));
        assertEquals("0/1", text(missions.getChildAt(2), R.id.mc_item_progress));
        mission.findViewById(R.id.im_withdraw).performClick();
        // Withdrawing is refused while any mission is short, here the page mission at 0/1.
        assertEquals("请先完成任务", ShadowToast.getTextOfLatestToast());

        // the page mission: open it, stay past the server's time, come back
        missions.getChildAt(2).findViewById(R.id.mc_item_view).performClick();
        Intent page = AppUser.started(mission, WebViewActivity.class);
        // the screen has the begin reply (the stay it asks for) before the time runs
        final Field stay = MartianInitMissionActivity.class.getDeclaredField("hintDelaySeconds");
        stay.setAccessible(true);
        // Waits until the begin reply has set a positive stay. Idling earlier would run the clock
        // before the screen knows the stay.
        waitFor(() -> stay.getInt(mission) > 0);
        // 17 s of main-looper time, meant to outlast the stay the stub server asks for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        // Coming back cancelled still completes the mission. The progress rests on the time spent,
        // not on the page's result.
        shadowOf(mission).receiveResult(page, Activity.RESULT_CANCELED, null);
        waitFor(() -> "1/1".equals(text(missions.getChildAt(2), R.id.mc_item_progress)));

        // all done: withdraw with a real name
        mission.findViewById(R.id.im_withdraw).performClick();
        waitFor(() -> shown(R.id.captcha_text) != null);
        ((EditText) shown(R.id.captcha_text)).setText("张三");
        shown(R.id.confirm).performClick();
        waitFor(() -> shown(R.id.fr_option_button) != null);
        assertEquals("成功提现0.3元", ((TextView) shown(R.id.fr_option_hint1)).getText().toString());
        // the next level's mission follows
        waitFor(() -> "秒提0.5元到微信".equals(text(mission, R.id.im_withdraw)));
        // RESULT_OK is already set after the withdrawal, while the screen is still open.
        assertEquals(Activity.RESULT_OK, shadowOf(mission).getResultCode());

        // the share to Moments goes through WeChat; its answer pays the deposit red packet
        AppUser.installWeChat();
        int deposit = StubServer.balance(uid)[2];
        shown(R.id.fr_option_button).performClick();
        ShadowActivity.IntentForResult shareAsked = shadowOf(mission).getNextStartedActivityForResult();
        // The share is started for result under 30002, apart from the row's 108.
        assertEquals(30002, shareAsked.requestCode);
        ActivityController<MartianShareImageUrlActivity> share =
                Robolectric.buildActivity(MartianShareImageUrlActivity.class, shareAsked.intent).setup();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        // WeChat's answer is queued first, so the share screen finds it when it resumes below.
        AppUser.weChatAnswers(resp);
        share.pause().resume();
        assertTrue(share.get().isFinishing());
        // The share screen's own result code is passed on, so the mission screen acts on what the
        // share answered.
        shadowOf(mission).receiveResult(shareAsked.intent, shadowOf(share.get()).getResultCode(), null);
        waitFor(() -> StubServer.balance(uid)[2] > deposit);
        // The share adds exactly 100 to the deposit balance (index 2).
        assertEquals(deposit + 100, StubServer.balance(uid)[2]);

        // back home, the task row offers the next level
        mission.finish();
        // The home screen gets the result for request 108, which brings the next level's title
        // into the row.
        shadowOf(home).receiveResult(opened.intent, Activity.RESULT_OK, null);
        waitFor(() -> "秒提0.5元到微信".equals(text(row, R.id.mc_item_title)));
    }
}
