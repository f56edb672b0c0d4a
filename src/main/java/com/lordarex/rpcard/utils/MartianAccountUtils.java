/*
 * Fetches the logged-in user's RP account in the background, saves it through the user manager and
 * hands it to a caller-supplied listener. updateAccount checks the login first, then builds a task
 * whose callbacks save the result and pass either the account or the error on to the listener.
 */
package com.lordarex.rpcard.utils;

import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpcard.task.auth.MartianGetRpAccountTask;

public class MartianAccountUtils {
    /**
     * 回调接口，用于在获取到用户的account后，传出account
     * 包含异常错误通知。
     */
    public interface onAccountUpdateListener{
        void onDataReceived(MartianRPAccount mMartianRPAccount);

        void onErrorResult(ErrorResult errorResult);

    }

    /**
     * 获取用户的account信息
     * @param martianActivity
     *              调用的Activity
     * @param listener
     *              获取account结果的回调接口
     */
    public static void updateAccount(final MartianActivity martianActivity,
                                     final onAccountUpdateListener listener) {
        final MartianIUserManager userManager = MartianIUserManager.getInstance();
        // Without a manager or a login, no task is started and neither listener method is ever
        // called, so callers must not wait on a callback in that case.
        if (userManager == null || !userManager.isLogin()){
            return;
        }

        MartianGetRpAccountTask mGetRpAccountTask = new MartianGetRpAccountTask(martianActivity){
            @Override
            public void onDataReceived(MartianRPAccount result) {
                // A null result is dropped silently: it is neither saved nor reported through
                // either listener method.
                if (result != null) {
                    if (userManager != null){
                        // The account is saved before the listener is told about it.
                        userManager.saveRpAccount(result);
                    }

                    listener.onDataReceived(result);
                }
            }

            @Override
            protected void onErrorResult(ErrorResult errorResult) {
                listener.onErrorResult(errorResult);

            }

            // Left empty, so this fetch does nothing when the task asks to show or hide loading.
            @Override
            protected void showLoading(boolean display) {

            }
        };

        // The account reaches the caller only through the callbacks above; this method itself
        // returns nothing.
        mGetRpAccountTask.executeParallel();
    }
}
