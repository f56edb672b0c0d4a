package com.lordarex.hbnews.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lordarex.hbnews.AppUser;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.helper.LoginLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Withdraw screens: the share asked for first, the balance check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MartianConfigSingleton.class)
public class WithdrawScreensTest {

  /** Later tests in this sandbox start signed out. */
  @After
  public void signOut() {
    RPAuthManager.onStart().logout();
  }

  @Test
  public void forceShareAnswersOkOnlyAfterTheShare() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MartianWithdrawForceShareActivity.class)
        .putExtra(MartianWithdrawForceShareActivity.INTENT_WITHDRAW_SHARE_MONEY, 500);
    MartianWithdrawForceShareActivity activity =
        Robolectric.buildActivity(MartianWithdrawForceShareActivity.class, intent).setup().get();
    activity.onForceShareClick(null);
    ShadowActivity.IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(MartianShareImageUrlActivity.class.getName(), share.intent.getComponent().getClassName());

    // A cancelled share leaves the screen open. Only RESULT_OK finishes it, and it passes
    // RESULT_OK on.
    shadowOf(activity).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
    assertFalse(activity.isFinishing());
    shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
  }

  @Test
  public void amountAboveTheBalanceSendsNoWithdrawal() throws Exception {
    StubServer.start();
    MartianActivity host = Robolectric.buildActivity(MartianActivity.class).setup().get();
    // The login popup is opened first, so there is a form for loginByPhone to fill.
    LoginLauncher.showLoginPopup(host);
    AppUser.loginByPhone(host, "13900139002");
    // Set before the screen is built, so the screen opens with this method.
    MartianConfigSingleton.getInstance().setWithdrawMethod(0);
    MartianWithdrawActivity activity =
        Robolectric.buildActivity(MartianWithdrawActivity.class).setup().get();
    // The limitation reply must be in before confirming, so the check runs against the server's
    // numbers.
    AppUser.waitFor(
        () -> StubServer.requests().toString().contains("get_withdraw_limitation.do"));
    ((EditText) activity.findViewById(R.id.alipay_name)).setText("张三");
    ((EditText) activity.findViewById(R.id.alipay_account)).setText("zhangsan@example.com");
    ((EditText) activity.findViewById(R.id.alipay_account_check)).setText("zhangsan@example.com");
    ((EditText) activity.findViewById(R.id.alipay_phonenum)).setText("13900139002");
    // the background work runs at once: a withdrawal, if sent, is on the server before the check
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // No money is credited to this user, unlike in WithdrawTest, so the amount is above the
    // balance.
    activity.onConfirmWithdrawClick(null);
    assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    // With the work run inline, a missing request here means none was sent.
    assertFalse(StubServer.requests().toString().contains("withdraw_alipay.do"));
  }
}
