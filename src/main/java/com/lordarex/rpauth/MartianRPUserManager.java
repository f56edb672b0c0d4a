package com.lordarex.rpauth;

import android.content.Context;

import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libcomm.task.DataReceiver;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.response.MartianRPAccount;

/**
 * The older user manager that the older auth tasks take: the login and the account of
 * RPAuthManager2 under MartianIUserManager's names. Also the older names of its time and share
 * helpers, kept for their callers.
 */
public class MartianRPUserManager extends MartianIUserManager {

    public static void init(Context context) {
        // Replaces the shared instance; later init calls discard the earlier manager.
        instance = new MartianRPUserManager(context);
    }

    public MartianRPUserManager(Context context) {
        super(context);
    }

    /** No caller asks the manager; the invite-link switch is in the server's options. */
    @Override
    public boolean getEnableInviteLink() {
        return false;
    }

    @Override
    public MartianIUser getUser() {
        // Returns RPAuthManager2's own token object. Changing it alters the in-memory login but
        // not what is stored.
        return RPAuthManager2.getInstance().getToken();
    }

    @Override
    public boolean isLogin() {
        return RPAuthManager2.getInstance().isLoggedIn();
    }

    @Override
    public void logout() {
        RPAuthManager2.getInstance().logout();
    }

    /** Nothing in the app edits the profile: the user's data comes from the login screens. */
    @Override
    public void updateUserInfo(MartianActivity activity, String password, Character sex,
            DataReceiver<MartianIUser> uiDataReceiver) {
        // Always reports error 205; uiDataReceiver must be non-null.
        uiDataReceiver.onResultError(new ErrorResult(205, "请在登录页面登录"));
    }

    @Override
    public void saveUser(MartianIUser user) {
        // setToken copies again, stores the fields and binds the account.
        AuthToken token = new AuthToken();
        token.setUid(user.getUid());
        token.setToken(user.getToken());
        token.setNickname(user.getNickname());
        token.setHeader(user.getHeader());
        RPAuthManager2.getInstance().setToken(token);
    }

    @Override
    public MartianRPAccount getRpAccount() {
        return RPAuthManager2.getInstance().getRpAccount();
    }

    @Override
    public void saveRpAccount(MartianRPAccount rpAccount) {
        RPAuthManager2.getInstance().saveRPAccount(rpAccount);
    }

    public static long getCurrentTime() {
        return RPAuthManager2.getCurrentTime();
    }

    public static boolean timeIsReady(Long serverTime) {
        // A null server time counts as reached.
        return RPAuthManager2.isTimeReached(serverTime);
    }

    public static long getTargetTime(long serverTime) {
        return RPAuthManager2.toLocalTime(serverTime);
    }

    public static String getShortNickname(String nickname) {
        return RPAuthManager2.formatNickname(nickname);
    }

    public static String getInviteShareTitle() {
        return RPAuthManager2.getInviteShareTitle();
    }

    public static String getInveteShareContent() {
        return RPAuthManager2.getInviteShareContent();
    }
}
