package com.lordarex.hbnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lordarex.hbnews.activity.MartianInviteFriendActivity;
import com.lordarex.hbnews.activity.MartianInviteeCoinsRankActivity;
import com.lordarex.hbnews.activity.MartianShareImageUrlActivity;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.libzxing.QrcodeActivity;
import com.lordarex.rpauth.AuthToken;
import com.lordarex.rpauth.RPAuthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Invite friends from the account tab: a new user binds the inviter's code and is paid, the
 * invite is shared to WeChat or as a QR code, and the inviter then sees the invitee ranked.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    /** The account tab's invite row opens the invite screen; a tap on bind asks for a login. */
    private static Activity openInviteAndLogin(Activity home, String phone) throws Exception {
        AppUser.openTab(home, "我的");
        home.findViewById(R.id.martian_lv_invitee).performClick();
        // The invite screen is built from the intent the tab started, not launched on its own.
        Activity invite = Robolectric.buildActivity(MartianInviteFriendActivity.class,
                AppUser.started(home, MartianInviteFriendActivity.class)).setup().get();
        invite.findViewById(R.id.invite_bind).performClick();
        AppUser.loginByPhone(invite, phone);
        // The code label only starts with "我的邀请码" once the login has taken effect.
        AppUser.waitFor(() -> AppUser.text(invite.getWindow().getDecorView(), R.id.my_invite_code)
                .startsWith("我的邀请码"));
        return invite;
    }

    @Test
    public void inviteeBindsTheCodeAndTheInviterSeesTheInvitee() throws Exception {
        Activity home = AppStart.launch();
        Activity inviter = openInviteAndLogin(home, "13800000171");
        String code = AppUser.text(inviter.getWindow().getDecorView(), R.id.my_invite_code);
        // The label reads "我的邀请码: A" plus digits. Only the part from 'A' is typed later, e.g.
        // "我的邀请码: A42" gives "A42".
        assertTrue(code, code.matches("我的邀请码: A\\d+"));
        RPAuthManager auth = MartianConfigSingleton.getInstance().rpAuthManager;
        // The inviter's token is kept so the inviter can be restored later without a second login.
        AuthToken inviterLogin = auth.getToken();
        // Logging out first lets the next phone login become a different user.
        auth.logout();

        // the friend logs in, types the code shown to the inviter and is paid for it
        Activity invitee = openInviteAndLogin(home, "13800000172");
        ((EditText) invitee.findViewById(R.id.invite_code)).setText(code.substring(code.indexOf('A')));
        invitee.findViewById(R.id.invite_bind).performClick();
        AppUser.waitFor(() -> "我的师傅".equals(AppUser.text(invitee.getWindow().getDecorView(),
                R.id.invite_bind_hint)));
        // The bonus is shown in a popup window, and the latest one is the popup raised by the
        // bind.
        PopupWindow bonus = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The expected text keeps its leading space.
        assertEquals(" + 100金币", AppUser.text(bonus.getContentView(), R.id.fr_option_hint2));

        // sharing: WeChat friends through the share-image screen, the QR code with the invite link
        invitee.findViewById(R.id.invite_wxfriend).performClick();
        Intent wx = AppUser.started(invitee, MartianShareImageUrlActivity.class);
        assertTrue(wx != null);
        invitee.findViewById(R.id.invite_qrcode).performClick();
        Intent qr = AppUser.started(invitee, QrcodeActivity.class);
        // The QR screen's extras must contain an http link.
        assertTrue(qr != null && String.valueOf(qr.getExtras()).contains("http"));

        // back with the inviter's login, who counts one friend and finds them in the ranking
        auth.setToken(inviterLogin);
        AppUser.openTab(home, "我的");
        home.findViewById(R.id.martian_lv_invitee).performClick();
        Activity again = Robolectric.buildActivity(MartianInviteFriendActivity.class,
                AppUser.started(home, MartianInviteFriendActivity.class)).setup().get();
        // After one bind the inviter counts exactly "1人".
        AppUser.waitFor(() -> "1人".equals(AppUser.text(again.getWindow().getDecorView(),
                R.id.invite_friend_number)));
        again.findViewById(R.id.invite_friend_income).performClick();
        ActivityController<MartianInviteeCoinsRankActivity> rankScreen = Robolectric.buildActivity(
                MartianInviteeCoinsRankActivity.class, AppUser.started(again, MartianInviteeCoinsRankActivity.class)).setup();
        Activity rank = rankScreen.get();
        AppUser.waitFor(() -> {
            ListView list = rank.findViewById(android.R.id.list);
            // Rows are the adapter count minus the footers, so the footer is never counted as an
            // invitee.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 1;
        });

        // back on the ranking, a footer tap while it reloads lists the invitee once, not twice
        rankScreen.pause().stop().restart().resume();
        ((View) rank.findViewById(R.id.tv_footer_text).getParent()).performClick();
        AppUser.waitFor(() -> "已全部加载".equals(AppUser.text(rank, R.id.tv_footer_text)));
        // The count is taken after this run, so a second load that lands late would still show up
        // as a duplicate row.
        AppStart.run(500);
        ListView list = rank.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
