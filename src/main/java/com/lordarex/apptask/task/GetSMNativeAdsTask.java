/*
 * Requests SMNativeAdsResult through HttpTask with SMAdsParams. It uses ConfigSingleton's
 * application context and a JsonObjectParser for that type. onPreDataRecieved passes a result on
 * only when it reports success and really carries ads.
 */
package com.lordarex.apptask.task;

import com.lordarex.apptask.data.SMNativeAdsResult;
import com.lordarex.apptask.request.SMAdsParams;
import com.lordarex.libcomm.result.JsonObjectParser;
import com.lordarex.libcomm.task.HttpTask;
import com.lordarex.libmars.common.ConfigSingleton;

/**
 * 获取神秘广告的任务
 *
 */
public abstract class GetSMNativeAdsTask extends HttpTask<SMAdsParams, SMNativeAdsResult, JsonObjectParser<SMNativeAdsResult>> {

    public GetSMNativeAdsTask() {
        super(SMAdsParams.class, ConfigSingleton.getInstance().getApplicationContext(), new JsonObjectParser<SMNativeAdsResult>("", "", SMNativeAdsResult.class));
    }

    @Override
    public boolean onPreDataRecieved(SMNativeAdsResult result) {
        // All four must hold: code 0, a positive count, and a non-null, non-empty ads list. Code 0
        // with count 2 but an empty list is still turned away.
        if (!(0 == result.getCode() && result.getCount() > 0
                && result.getAds() != null && result.getAds().size() != 0)) {
            return false;
        }
        return super.onPreDataRecieved(result);
    }
}
