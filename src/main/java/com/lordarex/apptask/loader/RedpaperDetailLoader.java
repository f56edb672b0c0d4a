/*
 * Loads one redpaper's details by the id given at construction, appending it as the id query
 * parameter to the caller's URL or to a built-in endpoint. A successful response is decoded and
 * paired with the response's server time in a dated wrapper. An unsuccessful response or any
 * exception yields ErrorResult -1. The wrapped entry must have a date before the base data check
 * runs.
 */
package com.lordarex.apptask.loader;

import android.text.TextUtils;

import com.lordarex.apptask.data.AlipayRedpaper;
import com.lordarex.apptask.data.DatedAlipayRedpaper;
import com.lordarex.libcomm.result.DataResult;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.result.Result;
import com.lordarex.libcomm.task.RequestTask;
import com.lordarex.libcomm.utils.HttpUtils;
import com.lordarex.libcomm.utils.JsonCodec;

/**
 * 加载指定红包任务
 *
 */
public abstract class RedpaperDetailLoader extends RequestTask { 
    private int redpaperId;
    
    @Override
    protected Result doInBackground(Object params) {
        return loadRedpaperDetail((String) params);
    }

    @Override
    public boolean onPreDataRecieved(Object receivedData) {
        DatedAlipayRedpaper datedRedpaper = (DatedAlipayRedpaper) receivedData;
        return validateRedpaper(datedRedpaper);
    }

    public RedpaperDetailLoader(int redpaperId) {
        this.redpaperId = redpaperId;
    }
    
    protected Result loadRedpaperDetail(String url) {
        try {
            url = TextUtils.isEmpty(url) ? "http://api.appservice.example/redpaper/v2/get_redpaper_detail.do" : url;
            // With the default endpoint and id 42, the request URL is that endpoint followed by
            // ?id=42.
            HttpUtils.Response responseSession = HttpUtils.fetch(url + "?id=" + redpaperId);
            if (responseSession.isSuccess()) {
                AlipayRedpaper redpaper = JsonCodec.getInstance().fromJson(responseSession.getContent(), AlipayRedpaper.class);
                DatedAlipayRedpaper ret = new DatedAlipayRedpaper(redpaper, responseSession.getServerTime());
                return new DataResult<DatedAlipayRedpaper>(ret);
            }
        } catch (Exception e) { 
        }
        return new ErrorResult(-1, "");
    }
    
    public boolean validateRedpaper(DatedAlipayRedpaper datedRedpaper) {
        AlipayRedpaper redpaper = datedRedpaper.getAlipayRedpaper();
        // An entry with a null date returns false before the base check.
        if (redpaper.getDate() == null)
            return false;
        return super.onPreDataRecieved(datedRedpaper);
    }
}
