package com.lordarex.rpcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.elrolor.libweixin.WXCallbackActivity;
import com.elrolor.libweixin.WeixinApi;
import com.elrolor.libweixin.WxConfig;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.TestApp;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.RPAuthManager2;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpcard.activity.MartianLoginActivity;
import com.lordarex.rpcard.activity.MartianPhonePopupLoginActivity;
import com.lordarex.rpcard.auth.task.RpAccountTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Phone login against the stand-in server, and the rules every authorised request follows: no
 * token means no request and a login prompt; a rejected token (errcode 205) logs out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LoginRulesTest {

  private final MartianRPAccount[] loaded = new MartianRPAccount[1];
  private final ErrorResult[] failed = new ErrorResult[1];

  @Before
  public void setUp() {
    StubServer.start();
    RPAuthManager2.init(RuntimeEnvironment.getApplication());
    RPAuthManager.onStart().logout();
  }

  private static void waitFor(Callable<Boolean> done) throws Exception {
    long end = System.currentTimeMillis() + 10000;
    while (!done.call()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  private MartianLoginActivity loginByPhone(final String phone) throws Exception {
    ActivityController<MartianLoginActivity> controller =
        Robolectric.buildActivity(MartianLoginActivity.class).setup();
    final MartianLoginActivity activity = controller.get();
    ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
    activity.findViewById(R.id.login_get_code).performClick();
    waitFor(() -> StubServer.lastSmsCode(phone) != null);
    ((EditText) activity.findViewById(R.id.login_code)).setText(StubServer.lastSmsCode(phone));
    activity.findViewById(R.id.login_button).performClick();
    waitFor(activity::isFinishing);
    return activity;
  }

  private RpAccountTask accountTask(Activity host) {
    return new RpAccountTask((MartianLoginActivity) host) {
      @Override
      public void onDataReceived(Object result) {
        loaded[0] = (MartianRPAccount) result;
      }

      @Override
      protected void showLoading(boolean loading) {
      }

      @Override
      protected void onError(ErrorResult error) {
        failed[0] = error;
      }
    };
  }

  @Test
  public void phoneLoginKeepsTheTokenAndAnswersOk() throws Exception {
    MartianLoginActivity activity = loginByPhone("13800138001");
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertTrue(RPAuthManager.onStart().isLoggedIn());
    RPAuthManager2.init(RuntimeEnvironment.getApplication());
    assertNotNull("token read back from preferences", RPAuthManager.onStart().getToken().getToken());
  }

  /** WeChat answers the sign-in with a code, as its app would. */
  private static void signInWithWeChat() throws Exception {
    WeixinApi weixin = WeixinApi.getInstance();
    weixin.init(RuntimeEnvironment.getApplication(), new WxConfig("wxappid", "secret", "partner"));
    Field api = WeixinApi.class.getDeclaredField("api");
    api.setAccessible(true);
    api.set(weixin, Proxy.newProxyInstance(LoginRulesTest.class.getClassLoader(),
        new Class[]{IWXAPI.class},
        (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : null));
  }

  @Test
  public void inviteCodeOfThePopupGoesWithTheWeChatRegistration() throws Exception {
    signInWithWeChat();
    MartianPhonePopupLoginActivity popup =
        Robolectric.buildActivity(MartianPhonePopupLoginActivity.class).setup().get();
    ((EditText) popup.findViewById(R.id.login_invitecode)).setText("12345");
    popup.findViewById(R.id.account_login_wx).performClick();
    SendAuth.Resp resp = new SendAuth.Resp();
    resp.code = "wx-invite";
    Robolectric.buildActivity(WXCallbackActivity.class).get().onResp(resp);
    waitFor(popup::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
    assertTrue(RPAuthManager.onStart().isLoggedIn());
    boolean sent = false;
    for (String request : StubServer.requests()) {
      sent |= request.contains("invite_wx_register.do") && request.contains("inviter=12345");
    }
    assertTrue("inviter sent", sent);
  }

  @Test
  public void withoutTokenNothingIsSentAndLoginIsAsked() throws Exception {
    MartianLoginActivity host = Robolectric.buildActivity(MartianLoginActivity.class).setup().get();
    int before = StubServer.requests().size();
    accountTask(host).executeParallel();
    shadowOf(Looper.getMainLooper()).idle();
    Thread.sleep(300);
    assertEquals(before, StubServer.requests().size());
    ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
    assertEquals(MartianPhonePopupLoginActivity.class.getName(),
        login.intent.getComponent().getClassName());
    assertEquals(10001, login.requestCode);
    assertNull(loaded[0]);
  }

  @Test
  public void rejectedTokenLogsOut() throws Exception {
    loginByPhone("13800138002");
    StubServer.expireToken(RPAuthManager.onStart().getToken().getUid());
    MartianLoginActivity host = Robolectric.buildActivity(MartianLoginActivity.class).setup().get();
    accountTask(host).executeParallel();
    waitFor(() -> !RPAuthManager.onStart().isLoggedIn());
    Intent login = shadowOf(host).getNextStartedActivity();
    assertEquals(MartianPhonePopupLoginActivity.class.getName(), login.getComponent().getClassName());
    assertNull(loaded[0]);
    assertNull("205 does not reach the screen's error hook", failed[0]);
  }
}
