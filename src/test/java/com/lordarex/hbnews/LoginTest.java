package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lordarex.hbnews.activity.MartianCoinsIncomeActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.rpcard.activity.MartianPhonePopupLoginActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** Login from the account tab through the login popup, and logout when the server rejects the token. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void phoneLoginShowsTheUserUntilTheServerRejectsTheToken() throws Exception {
        Activity home = AppStart.launch();
        AppUser.openTab(home, "我的");
        // A logged-out account tab shows "点击登录" in place of a nickname.
        assertEquals("点击登录", AppUser.text(home, R.id.ac_nickname));
        home.findViewById(R.id.ac_nickname).performClick();
        AppUser.loginByPhone(home, "13800138201");

        final MartianConfigSingleton app = MartianConfigSingleton.getInstance();
        assertTrue(app.isLoggedIn());
        long uid = app.rpAuthManager.getAuthToken().getUid();
        // The default nickname uses the phone's last four digits: 13800138201 gives "用户8201".
        AppUser.waitFor(() -> AppUser.text(home, R.id.ac_nickname).equals("用户8201"));
        // The invite code shown is "A" followed by the uid.
        assertEquals("邀请码: A" + uid, AppUser.text(home, R.id.ac_invitecode));

        // the token expires on the server: the next screen's request logs the user out and
        // asks for a login again
        StubServer.expireToken(uid);
        // The income screen's request is the first to meet the expired token.
        home.findViewById(R.id.martian_coins_view).performClick();
        Activity income = AppUser.next(home, MartianCoinsIncomeActivity.class);
        AppUser.waitFor(() -> !app.isLoggedIn());
        // Besides logging out, the rejected request starts the login popup from the income screen.
        assertEquals(MartianPhonePopupLoginActivity.class.getName(),
                shadowOf(income).getNextStartedActivity().getComponent().getClassName());
        AppStart.run(100);

        // another user logs in on that popup: 我的 then shows that user's account, not the last one's
        AppUser.loginByPhone(income, "13800138202");
        // Switching away and back makes the account tab load the account again.
        AppUser.openTab(home, "头条");
        AppUser.openTab(home, "我的");
        AppUser.waitFor(() -> app.getRpAccount() != null);
        // The account's uid must match the new token; an account left over from the first user
        // fails here.
        assertEquals(app.rpAuthManager.getAuthToken().getUid(), app.getRpAccount().getUid());
    }

    @Test
    public void weChatLoginFromThePopup() throws Exception {
        Activity home = AppStart.launch();
        AppUser.openTab(home, "我的");
        // WeChat is installed before the popup is opened.
        AppUser.installWeChat();
        home.findViewById(R.id.tv_account_image).performClick();
        // The popup is started for a result, which is captured so it can be handed back to home
        // later.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        MartianPhonePopupLoginActivity popup =
                Robolectric.buildActivity(MartianPhonePopupLoginActivity.class, asked.intent).setup().get();
        popup.findViewById(R.id.account_login_wx).performClick();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-user-7";
        // This fake response stands in for WeChat's reply, carrying the given code.
        AppUser.weChatAnswers(resp);
        AppUser.waitFor(popup::isFinishing);
        // The popup's result is delivered to home, as the framework would do on return.
        AppUser.answer(home, asked, popup);

        MartianConfigSingleton app = MartianConfigSingleton.getInstance();
        assertTrue(app.isLoggedIn());
        AppUser.waitFor(() -> AppUser.text(home, R.id.ac_nickname).startsWith("微信用户"));
    }
}
