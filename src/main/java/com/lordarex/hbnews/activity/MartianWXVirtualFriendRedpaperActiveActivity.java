/*
 * Wires the friend red-packet activated-list screen to the app's MartianConfigSingleton: the user
 * id and nickname come from rpAuthManager, and the invite flag and share links come from the
 * config manager. The share popup builds a title and a nickname-based message and passes them,
 * with the default share text, to ShareHelper. Both invite paths open MartianShareImageUrlActivity
 * only after a login check.
 */
package com.lordarex.hbnews.activity;

import android.os.Bundle;
import android.view.View;

import com.lordarex.apptask.helper.ShareHelper;
import com.lordarex.hbnews.R;
import com.lordarex.hbnews.application.MartianConfigSingleton;
import com.lordarex.rpcard.activity.MartianVirtualFriendRedpaperActivedListActivity;

public class MartianWXVirtualFriendRedpaperActiveActivity extends MartianVirtualFriendRedpaperActivedListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Uses the same fallback as the card list screen: 0 when there is no auth manager or no user.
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
    public void refreshUserInfo() {

    }

    @Override
    public void showSharePopupWindow(View view) {
        String nickName = getUserNickname();
        String shareTitle = "分享" + getString(R.string.app_name);
        String shareContent = nickName + "刚刚偷走了你一个现金红包，赶快去抢回来！！！";
        String shareImage = "http://ww2.sinaimg.cn/mw690/88f0931ajw1f75tz3tnegj202o02o3ye.jpg";
        //分享到第三方平台
        ShareHelper.showShareMenu(this, view, shareTitle, shareContent, shareImage,
                getDefaultShareText());
    }

    @Override
    public String getUserNickname() {
        if (MartianConfigSingleton.getInstance().rpAuthManager == null ||
                MartianConfigSingleton.getInstance().rpAuthManager.getUser() == null) {
            return "我";
        }
        return MartianConfigSingleton.getInstance().rpAuthManager.getUser().getNickname();
    }

    @Override
    public boolean isLoggedIn() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().enableInviteLink();
    }

    /**
     * Returns message text rather than a URL: the nickname followed by a fixed sentence that is
     * worded slightly differently from the popup's share content.
     */
    @Override
    public String getShareUrl() {
        String shareContent = getUserNickname() + "刚刚偷走了你一个现金红包，赶快抢回来！！！";
        return shareContent;
    }

    /**
     * Proceeds only if checkLoginOrPrompt returns true; the circle variant below differs only in
     * its fixed code.
     */
    @Override
    public void inviteWeixinFriend() {
        if (MartianConfigSingleton.getInstance().checkLoginOrPrompt(this)) {
            MartianShareImageUrlActivity.start(this, 30001, "", "");
        }
    }

    @Override
    public void inviteWeixinCircle() {
        if (MartianConfigSingleton.getInstance().checkLoginOrPrompt(this)) {
            MartianShareImageUrlActivity.start(this, 30002, "", "");
        }
    }

    @Override
    public String getDefaultShareText() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getShareLink();
    }

    @Override
    public String getSpecialShareText() {
        return MartianConfigSingleton.getInstance().configManager.getConfig().getInviteShareLink();
    }
}
