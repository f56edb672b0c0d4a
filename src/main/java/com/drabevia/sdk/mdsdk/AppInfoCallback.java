/*
 * Parses an app-info response, writes the app name, icon address and token into preferences under
 * Constants.CONFIG_KEY, and passes the token to the wrapped callback. Request failures and parse
 * errors reach the wrapped callback as onComplete.
 */
package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.drabevia.sdk.mdsdk.http.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用信息回调：保存应用名称、图标地址与 token，并把 token 回调给目标回调
 */
final class AppInfoCallback implements ResultCallback {


    /**
     * Used only as the context for the AppPrefs writes.
     */
    private Activity context;

    private ResultCallback callback;

    /**
     * @param ref      发起请求的 AsoManager（未使用）
     * @param context
     * @param callback 目标回调
     */
    AppInfoCallback(AsoManager ref, final Activity context, final ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 请求失败，转发给目标回调
     */
    @Override
    public final void onComplete() {
        callback.onComplete();
    }

    /**
     * 回调至目标接口
     */
    @Override
    public final void onSuccess(final String result) {
        // An empty or null body returns without storing anything or notifying the wrapped
        // callback.
        if (TextUtils.isEmpty(result)) {
            return;
        }

        try {
            JSONObject resp = new JSONObject(result);
            JSONObject resultJSON = resp.optJSONObject("data");
            String appName = resp.optString("appName");
            String appIconUrl = resp.optString("appIconUrl");
            // Name and icon come from the top level and are stored before the data check, so they
            // are saved even when no token arrives; absent keys are stored as empty strings.
            AppPrefs.putString(context, Constants.CONFIG_KEY, "app_name", appName);
            AppPrefs.putString(context, Constants.CONFIG_KEY, "iconUrl", appIconUrl);
            if (resultJSON == null) {
                callback.onComplete();
                return;
            }
            String token = resultJSON.optString("token");
            callback.onSuccess(token);
            AppPrefs.putString(context, Constants.CONFIG_KEY, "token", token);
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onComplete();
        }
    }

    @Override
    public final void onFailure(final String status) {
    }

}
