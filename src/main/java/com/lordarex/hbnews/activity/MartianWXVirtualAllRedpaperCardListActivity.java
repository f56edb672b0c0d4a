/*
 * Hooks the shared red-packet card list screen into this app's global configuration and sign-in
 * state. Each override reads from the MartianConfigSingleton instance: feature flags and links
 * come from its config manager, and the user and account come from rpAuthManager. Sharing builds a
 * message from the user's nickname and passes it, with the invite link, to ShareHelper. Grabbing a
 * card adds the grabbed coins and money to the stored account and saves it. Both invite actions
 * require sign-in first.
 */
package com.lordarex.hbnews.activity;

import android.os.Bundle;
import android.view.View;

import com.lordarex.apptask.helper.ShareHelper;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpcard.activity.MartianVirtualAllRedpaperCardListActivity;
import com.lordarex.rpcard.response.RCGrabUser;
import com.lordarex.rpcard.response.RedpaperCard;

public class MartianWXVirtualAllRedpaperCardListActivity extends MartianVirtualAllRedpaperCardListActivity {
    /**
     * Both fields start empty and nothing in this class assigns them, so getShareTitle and
     * getShareLink2 return empty strings; the locals in showSharePopupWindow only shadow these
     * names.
     */
    private String shareTitle = "";
    private String shareContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isShareEnabled() {
        return MartianConfigSingleton.getInstance().isShareEnabled();
    }

    @Override
    public void onCardShared(final RedpaperCard card) {
        MartianRedpaperCardDetailActivity.open(this, card);
    }

    @Override
    public boolean isGrabbable() {
        return MartianConfigSingleton.getInstance().isRedpaperCardEnabled();
    }

    @Override
    public void refreshCards() {

    }

    /**
     * Credits a grab to the locally stored account: coins are always added, and money only when it
     * is positive. Example: an account with 100 coins that grabs 20 coins and 0 money ends with
     * 120 coins and an unchanged deposit. A null grab, no login or no stored account changes
     * nothing; otherwise the updated account is saved back.
     */
    @Override
    public void onGrabUser(RCGrabUser grabUser) {
        if (grabUser == null) {
            return;
        }
        if (MartianConfigSingleton.getInstance().isLoggedIn()) {
            MartianRPAccount rpAccount = MartianConfigSingleton.getInstance().rpAuthManager.getRPAccount();
            if (rpAccount != null) {
                rpAccount.setCoins(rpAccount.getCoins() + grabUser.getCoins());
                if (grabUser.getMoney() > 0) {
                    rpAccount.setDeposit(rpAccount.getDeposit() + grabUser.getMoney());
                }
                MartianConfigSingleton.getInstance().rpAuthManager.saveRPAccount(rpAccount);
            }
        }
    }

    @Override
    public void onShareSuccess() {
        MartianConfigSingleton.getInstance().handleShareSuccess();
    }

    /**
     * Returns 0 when there is no auth manager or no signed-in user, so callers get a number
     * instead of a null dereference.
     */
    @Override
    public long getRpUserId() {
        if (MartianConfigSingleton.getInstance().rpAuthManager != null
                && MartianConfigSingleton.getInstance().rpAuthManager.getUser() != null) {
            return MartianConfigSingleton.getInstance().rpAuthManager.getUser().getUid();
        }
        return 0;
    }

    @Override
    public void showSharePopupWindow(View view) {
        // getAppName falls back to a fixed first-person word when no user is signed in; the
        // config's invite link is passed as the last argument.
        String nickName = getAppName();
        String shareTitle = "分享" + getString(R.string.app_name);
        String shareContent = nickName + "刚刚偷走了你一个现金红包，赶快去抢回来！！！";
        String shareImage = "http://ww2.sinaimg.cn/mw690/88f0931ajw1f75tz3tnegj202o02o3ye.jpg";
        //分享到第三方平台
        ShareHelper.showShareMenu(this, view, shareTitle, shareContent, shareImage,
                getInviteLink());
    }

    @Override
    public String getAppName() {
        if (MartianConfigSingleton.getInstance().rpAuthManager == null || MartianConfigSingleton.getInstance().rpAuthManager.getUser() == null) {
            return "我";
        }

        return MartianConfigSingleton.getInstance().rpAuthManager.getUser().getNickname();
    }

    @Override
    public boolean isNewUser() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().enableInviteLink();
    }

    @Override
    public boolean isTuiaBlocked() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getEnableTuiaShare();
    }

    @Override
    public String getShareLink2() {
        return shareContent;
    }

    @Override
    public String getShareTitle() {
        return shareTitle;
    }

    @Override
    public String getInviteLink() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getShareLink();
    }

    @Override
    public String getDefaultLink() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getInviteShareLink();
    }

    @Override
    public void onInviteByFriend() {
        // checkLoginOrPrompt gates the invite; this method and onInviteByCircle differ only in the
        // fixed code they pass to MartianShareImageUrlActivity.
        if (MartianConfigSingleton.getInstance().checkLoginOrPrompt(this)) {
            MartianShareImageUrlActivity.start(this, 30001, "", "");
        }
    }

    @Override
    public void onInviteByCircle() {
        if (MartianConfigSingleton.getInstance().checkLoginOrPrompt(this)) {
            MartianShareImageUrlActivity.start(this, 30002, "", "");
        }
    }
}
