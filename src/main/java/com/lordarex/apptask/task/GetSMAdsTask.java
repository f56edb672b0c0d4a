/*
 * Requests SMAds through HttpTask with SMAdsParams as the request type. It uses ConfigSingleton's
 * application context and a JsonObjectParser for SMAds built with two empty strings.
 * onPreDataRecieved passes a result on to the base class only when its code is 0.
 */
package com.lordarex.apptask.task;

import com.lordarex.apptask.data.SMAds;
import com.lordarex.apptask.request.SMAdsParams;
import com.lordarex.libcomm.result.JsonObjectParser;
import com.lordarex.libcomm.task.HttpTask;
import com.lordarex.libmars.common.ConfigSingleton;

/**
 * 获取神秘广告的任务
 *
 */
public abstract class GetSMAdsTask extends HttpTask<SMAdsParams, SMAds, JsonObjectParser<SMAds>> {

    public GetSMAdsTask() {
        super(SMAdsParams.class, ConfigSingleton.getInstance().getApplicationContext(), new JsonObjectParser<SMAds>("", "", SMAds.class));
    }

    @Override
    public boolean onPreDataRecieved(SMAds result) {
        // Any nonzero code stops here with false.
        if (!(0 == result.getCode())) {
            return false;
        }
        return super.onPreDataRecieved(result);
    }
}
