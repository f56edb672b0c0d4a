/*
 * HTTP task that sends SMAdsParams and parses the JSON reply into SMNativeAdsResult, using the
 * application context from ImageLoader.
 */
package com.lordarex.apptask.loader;

import com.lordarex.apptask.data.SMNativeAdsResult;
import com.lordarex.apptask.request.SMAdsParams;
import com.lordarex.libcomm.result.JsonObjectParser;
import com.lordarex.libcomm.task.HttpTask;
import com.lordarex.libmars.common.ImageLoader;

public abstract class SMNativeAdsLoader extends HttpTask {
    public SMNativeAdsLoader() {
        super(SMAdsParams.class,ImageLoader.getInstance().getApplicationContext(),
                new JsonObjectParser<SMNativeAdsResult>("","",SMNativeAdsResult.class));
    }
    
    @Override
    public boolean onPreDataRecieved(Object receivedData) {
        SMNativeAdsResult result = (SMNativeAdsResult) receivedData;
        return isValidNativeAds(result);
    }
    
    public boolean isValidNativeAds(SMNativeAdsResult result) {
        // Returns false unless the code is 0, the count is positive and the ad list is non-null
        // and non-empty. For example, code 0 with count 2 but an empty list still returns false.
        if (result.getCode() != 0 ||
                result.getCount() <= 0 ||
                result.getAds() == null ||
                result.getAds().size() == 0)
            return false;

        return super.onPreDataRecieved(result);
    }
}
