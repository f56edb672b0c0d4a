package com.lordarex.rpcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.elrolor.libweixin.WXCallbackActivity;
import com.elrolor.libweixin.WeixinApi;
import com.elrolor.libweixin.WxConfig;
import com.lordarex.hbnews.AppUser;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import stubserver.StubServer;

/**
 * The rule every authorised request follows: no token means no request and a login prompt; and
 * the login popup's invite code, which turns a WeChat sign-in into an invite registration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class LoginRulesTest {

  /**
   * An array so the anonymous task can store its result; it stays null unless onDataReceived runs.
   */
  private final MartianRPAccount[] loaded = new MartianRPAccount[1];

  @Before
  public void setUp() {
    // The server is stubbed before auth starts, and the logout makes every test begin without a
    // token.
    StubServer.start();
    RPAuthManager2.init(RuntimeEnvironment.getApplication());
    RPAuthManager.onStart().logout();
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
      }
    };
  }

  /** WeChat answers the sign-in with a code, as its app would. */
  private static void signInWithWeChat() throws Exception {
    WeixinApi weixin = WeixinApi.getInstance();
    weixin.init(RuntimeEnvironment.getApplication(), new WxConfig("wxappid", "secret", "partner"));
    // Replaces the private api with a proxy whose boolean calls return true and others null, so
    // sending the auth request succeeds without WeChat installed.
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
    // Delivers the sign-in code as WeChat's callback screen would.
    Robolectric.buildActivity(WXCallbackActivity.class).get().onResp(resp);
    // Registration finishes asynchronously, so the test waits until the popup closes.
    AppUser.waitFor(popup::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
    assertTrue(RPAuthManager.onStart().isLoggedIn());
    boolean sent = false;
    // The test passes if any recorded request went to the invite registration carrying the typed
    // code.
    for (String request : StubServer.requests()) {
      sent |= request.contains("invite_wx_register.do") && request.contains("inviter=12345");
    }
    assertTrue("inviter sent", sent);
  }

  @Test
  public void withoutTokenNothingIsSentAndLoginIsAsked() throws Exception {
    MartianLoginActivity host = Robolectric.buildActivity(MartianLoginActivity.class).setup().get();
    // Counts from here, so requests from setup don't matter.
    int before = StubServer.requests().size();
    accountTask(host).executeParallel();
    shadowOf(Looper.getMainLooper()).idle();
    // Gives the parallel task time to send, so an unchanged count means that nothing was sent.
    Thread.sleep(300);
    assertEquals(before, StubServer.requests().size());
    ShadowActivity.IntentForResult login = shadowOf(host).getNextStartedActivityForResult();
    assertEquals(MartianPhonePopupLoginActivity.class.getName(),
        login.intent.getComponent().getClassName());
    // The request code the login prompt must be started with.
    assertEquals(10001, login.requestCode);
    assertNull(loaded[0]);
  }
}
