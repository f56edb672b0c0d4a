/*
 * Base class for the app's user manager: subclasses provide login state, user storage and profile
 * updates, while this class keeps a lazily loaded account cache. getRpAccount loads the account
 * from preferences through PreferenceUtil on first use, and saveRpAccount replaces the cache and
 * writes it back. getInstance returns whatever is held in instance, which starts as null. Static
 * helpers forward QQ activity results and turn type codes into labels.
 */
package com.lordarex.rpauth;

import android.content.Context;
import android.content.Intent;

import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libcomm.task.DataReceiver;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.utils.PreferenceUtil;
import com.lordarex.libqq.QQAPIInstance;
import com.lordarex.rpauth.response.MartianRPAccount;

public abstract class MartianIUserManager {

    public interface OnInitVipListener {
        void onLoading(boolean loading);

        void onInitVipError(ErrorResult errorResult);

        void onInitVipCancelled();

        void onInitVipSuccess(MartianRPAccount rpAccount);
    }

    public interface OnLoginListener {
        void onLoading(boolean loading);

        void onLoginError(ErrorResult errorResult);

        void onLoginCancelled();

        void onLoginSuccess(MartianIUser user);
    }

    /**
     * Starts null; getInstance returns it as is, so callers get null until it is assigned.
     */
    protected static MartianIUserManager instance = null;

    public static MartianIUserManager getInstance() {
        return instance;
    }

    protected Context context;

    public MartianIUserManager(Context context) {
        this.context = context;
    }

    public abstract boolean getEnableInviteLink();

    public abstract MartianIUser getUser();

    public abstract boolean isLogin();

    public abstract void logout();

    public abstract void updateUserInfo(MartianActivity activity,
                                        final String password,
                                        final Character sex,
                                        final DataReceiver<MartianIUser> uiDataReceiver);

    public abstract void saveUser(MartianIUser user);

    /**
     * Passes the three activity-result arguments unchanged to the QQ API singleton.
     */
    public static void onQQLoginResult(int requestCode, int resultCode, Intent data) {
        QQAPIInstance.getInstance().setQQActivityResult(requestCode, resultCode, data);
    }

    /**
     * Null means not loaded yet or nothing stored, so getRpAccount retries the preference load on
     * every call while it stays null.
     */
    private MartianRPAccount rpAccount = null;

    public MartianRPAccount getRpAccount() {
        if (rpAccount == null) {
            loadRpAccount();
        }
        return rpAccount;
    }

    private boolean loadRpAccount() {
        // PreferenceUtil.load fills this fresh object in place; on failure it is dropped so the
        // cache stays null instead of holding default values.
        rpAccount = new MartianRPAccount();
        if(!PreferenceUtil.load(context, rpAccount)) {
            rpAccount = null;
            return false;
        }
        return true;
    }

    /**
     * Passing null clears the cache but leaves stored preferences untouched, so the next
     * getRpAccount reloads the stored account.
     */
    public void saveRpAccount(MartianRPAccount rpAccount) {
        this.rpAccount = rpAccount;
        storeRpAccount();
    }

    private void storeRpAccount() {
        if (rpAccount != null) {
            PreferenceUtil.store(context, rpAccount);
        }
    }

    /**
     * Codes 0 to 5 get fixed labels; any other code, negatives included, takes the default branch,
     * e.g. 7 gives "7红包".
     */
    public static String getVrtypeString(int vrtype) {
        String vrString;
        switch (vrtype) {
            case 0:
                vrString = "普通红包：";
                break;
            case 1:
                vrString = "VIP红包：";
                break;
            case 2:
                vrString = "企业红包：";
                break;
            case 3:
                vrString = "彩蛋红包：";
                break;
            case 4:
                vrString = "百元红包:";
                break;
            case 5:
                vrString = "猜口令红包";
                break;
            default:
                vrString = vrtype + "红包";
        }
        return vrString;
    }

}
