package com.lordarex.hbnews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.rpauth.RPAuthManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * The new-user withdraw mission: the first withdrawal offers a share, and the share screen's
 * answer under the request code it was started with grabs the deposit red packet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MartianConfigSingleton.class)
public class InitMissionFlowTest {

  /** Later tests in this sandbox start signed out. */
  @After
  public void signOut() {
    RPAuthManager.onStart().logout();
  }

  @Test
  public void firstWithdrawShareGrabsTheDepositRedPacket() throws Exception {
    ScreensTestUser user = ScreensTestUser.signIn("13900139001");
    // The behaviour missions done: three news read, one video watched, one page browsed.
    for (int i = 1; i <= 3; i++) {
      user.authCall("finish_news_reading.do?newsId=mission" + i);
    }
    user.authCall("finish_video_playing.do?ukey=mission-video");
    user.authCall("begin_url_mission.do?hash=page");
    user.authCall("finish_url_mission.do?hash=page");

    final MartianInitMissionActivity activity =
        Robolectric.buildActivity(MartianInitMissionActivity.class).setup().get();
    ScreensTestUser.waitFor(() -> StubServer.requests().toString().contains("get_withdraw_mission.do"));
    activity.submitWithdraw("张三");
    ScreensTestUser.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);

    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    View share = popup.getContentView().findViewById(R.id.fr_option_button);
    share.performClick();
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(MartianShareImageUrlActivity.class.getName(),
        started.intent.getComponent().getClassName());

    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
    ScreensTestUser.waitFor(
        () -> StubServer.requests().toString().contains("grab_deposit_redpaper.do"));
    assertTrue(StubServer.balance(user.uid)[2] > 0);
  }
}
