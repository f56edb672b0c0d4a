package com.drabevia.sdk.mdsdk;

import android.app.Activity;
import android.content.Context;

import com.drabevia.sdk.mdsdk.model.TaskInfo;
import com.drabevia.sdk.mdsdk.http.AppPrefs;
import com.drabevia.sdk.mdsdk.http.SignUtils;

import java.util.HashMap;
import java.util.Map;

final class DelayedRecordTask implements Runnable {
    private AdActionHandler owner;
    private TaskInfo ad;

    DelayedRecordTask(AdActionHandler owner, TaskInfo ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public final void run() {
        String appId = ad.getId();
        Context context = owner.context;
        Map<String, String> params = new HashMap();
        String cid = AdManager.getInstance(context).getPreference(ApiConstants.APP_ID_KEY);
        String cuid = AdManager.getInstance(context).getPreference(ApiConstants.USER_ID_KEY);
        params.put("cid", cid);
        params.put("cuid", cuid);
        String imei = AppPrefs.getImei((Activity) context);
        params.put("imei", imei);
        params.put("appid", appId + "");
        long time = System.currentTimeMillis();
        params.put("time", time + "");
        String sign = "cid=" + cid + "&cuid=" + cuid + "&imei=" + imei + "&appid=" + appId + "&time=" + time;
        params.put("sign", SignUtils.sign(sign + cid));
        String signature = SignUtils.sign(sign + cid);
        String sb = sign + "&sign=" + signature;
        String url = ApiConstants.getRecordUrl();
        AppPrefs.post(url, sb, new EmptyCallback(owner));
    }
}
