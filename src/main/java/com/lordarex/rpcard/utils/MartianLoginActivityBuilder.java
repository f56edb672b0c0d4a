/*
 * Opens the popup phone login screen for a result, using request code 10001, which the calling
 * activity must match when handling that result.
 */
package com.lordarex.rpcard.utils;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpcard.activity.MartianPhonePopupLoginActivity;

/**
 * 启动LoginActivity的封装方法。
 */
public class MartianLoginActivityBuilder {
    /**
     * 启动弹出式Login界面
     * @param activity
     *      调用页面
     */
    public static void buildLoginDialog(MartianActivity activity) {
        activity.openActivityForResult(MartianPhonePopupLoginActivity.class,
                10001);
    }
}
