/*
 * Base class for login managers. Subclasses implement login, token handling, binding, user info
 * and logout. The base keeps the shared instance reference and the current account, which is
 * filled on demand by getAccount and written back whenever onSuccess replaces it.
 */
package com.lordarex.rpauth;

import android.content.Context;
import android.content.Intent;

import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.task.RequestListener;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.libmars.utils.PrefUtils;
import com.lordarex.libqq.QQAPIInstance;
import com.lordarex.rpauth.response.IAccount;
import com.lordarex.rpauth.response.MartianRPAccount;

/**
 * Base for login managers. The shared instance is set by RPAuthManager2.init, and the account is
 * cached in memory and persisted through PrefUtils.
 */
public abstract class RPAuthManager {

    protected Context context;
    protected static RPAuthManager instance;

    /**
     * Null means nothing has been loaded yet or nothing was saved; getAccount retries the load on
     * each call while it stays null.
     */
    private MartianRPAccount account = null;

    /**
     * Returns the shared instance; it is null until RPAuthManager2.init has run.
     */
    public static RPAuthManager onStart() {
        return instance;
    }

    /**
     * Returns the same static field as onStart.
     */
    public static RPAuthManager getInstance() {
        return instance;
    }

    public RPAuthManager(Context context) {
        this.context = context;
    }

    public abstract void login(MartianActivity activity, String param, Character lType, RequestListener<AuthToken> requestListener);

    public abstract void setToken(AuthToken token);

    /**
     * Passing null clears the cached account but writes nothing, so a later getAccount reloads
     * whatever was saved before.
     */
    public void onSuccess(MartianRPAccount martianRPAccount) {
        account = martianRPAccount;
        saveAccount();
    }
    /**
     * Static, so an activity can forward results to the QQ SDK wrapper without holding a manager
     * instance.
     */
    public static void onActivityResult2(int requestCode, int resultCode, Intent data) {
        QQAPIInstance.getInstance().setQQActivityResult(requestCode, resultCode, data);

    }

    public abstract AuthToken getToken();

    public interface LoginCallback {
        void onStart();

        void onSuccess(MartianRPAccount account);

        void onFinish(boolean success);

        void onError(ErrorResult error);

    }

    public interface TokenCallback {
        void onStart();

        void onSuccess(AuthToken account);

        void onFinish(boolean success);

        void onError(ErrorResult error);

    }


    public abstract boolean isLoggedIn();

    public abstract boolean isAccountBound();

    public MartianRPAccount getAccount() {
        if (account == null) {
            loadAccount();
        }
        return account;
    }


    /**
     * Fills a new account from saved preferences; on failure it resets the field to null so the
     * next getAccount tries again.
     */
    private boolean loadAccount() {
        account = new MartianRPAccount();
        if (!PrefUtils.loadAnnotatedFields(context, account)) {
            account = null;
            return false;
        }
        return true;
    }


    public abstract void bindAccount(IAccount account);

    private void saveAccount() {
        if (account != null) {
            PrefUtils.saveAnnotatedFields(context, account);
        }
    }


    public abstract IAccount getUserInfo();

    public abstract void logout();

    public abstract boolean isAccountValid();

    public abstract void refresh();

}
