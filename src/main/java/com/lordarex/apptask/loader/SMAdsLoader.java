/*
 * HTTP task that sends SMAdsParams and parses the JSON reply into SMAds, using the application
 * context from ImageLoader. A reply whose code is non-zero returns false before the base data
 * check.
 */
package com.lordarex.apptask.loader;

import com.lordarex.apptask.data.SMAds;
import com.lordarex.apptask.request.SMAdsParams;
import com.lordarex.libcomm.result.JsonObjectParser;
import com.lordarex.libcomm.task.HttpTask;
import com.lordarex.libmars.common.ImageLoader;

public abstract class SMAdsLoader extends HttpTask {
    public SMAdsLoader() {
        super(SMAdsParams.class, ImageLoader.getInstance().getApplicationContext(),
                new JsonObjectParser<SMAds>("","",SMAds.class));
    }
    
    @Override
    public boolean onPreDataRecieved(Object receivedData) {
        SMAds result = (SMAds) receivedData;
        return isValidSmAds(result);
    }
    
    public boolean isValidSmAds(SMAds smAds) {
        if (smAds.getCode() != 0) return false;
        return super.onPreDataRecieved(smAds);
    }
}
