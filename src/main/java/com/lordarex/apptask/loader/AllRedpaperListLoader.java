/*
 * Background request that downloads the full redpaper list, records the gap between the server
 * clock and the device clock, and sorts the entries by time before the base task's data check. An
 * empty URL falls back to a built-in endpoint. Any failure while fetching or decoding becomes
 * ErrorResult -1 with an empty message.
 */
package com.lordarex.apptask.loader;

import android.text.TextUtils;

import com.lordarex.apptask.data.AlipayRedpaper;
import com.lordarex.apptask.data.AlipayRedpaperList;
import com.lordarex.libcomm.result.DataResult;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.result.Result;
import com.lordarex.libcomm.task.RequestTask;
import com.lordarex.libcomm.utils.HttpUtils;
import com.lordarex.libcomm.utils.JsonCodec;

import java.util.Collections;
import java.util.Comparator;

public abstract class AllRedpaperListLoader extends RequestTask {
    /**
     * Server time minus device time in milliseconds. It stays 0 until a fetch returns a response,
     * and it is set before decoding, so a reply that fails to decode still updates it.
     */
    private long serverTimeOffset = 0L;

    @Override
    protected Result doInBackground(Object params) {
        return loadAllRedpapers((String) params);
    }

    @Override
    public boolean onPreDataRecieved(Object receivedData) {
        AlipayRedpaperList result = (AlipayRedpaperList) receivedData;

        return sortRedpapers(result);
    }

    protected Result loadAllRedpapers(String url) {
        try {
            url = TextUtils.isEmpty(url) ? "http://api.appservice.example/redpaper/v3/get_all_redpapers_without_eggs.do" : url;

            HttpUtils.Response responseSession = HttpUtils.fetch(url);
            String responseStr = responseSession.getContent();
            // For example, a server time of 10,000 and a device time of 9,500 give an offset of
            // 500.
            serverTimeOffset = responseSession.getServerTime() - System.currentTimeMillis();

            AlipayRedpaperList result = JsonCodec.getInstance().fromJson(responseStr, AlipayRedpaperList.class);
            return new DataResult(result);
        } catch (Exception e) {
            return new ErrorResult(-1, "");
        }
    }

    public boolean sortRedpapers(AlipayRedpaperList redpapers) {
        if (redpapers.getRedpapers() == null)
            return false;

        // Sorts ascending by getTime(), so earlier entries come first. Equal times keep their
        // prior order because Collections.sort is stable.
        Collections.sort(redpapers.getRedpapers(), new Comparator<AlipayRedpaper>() {
            @Override
            public int compare(AlipayRedpaper lhs, AlipayRedpaper rhs) {
                long rhsTime = rhs.getTime();
                long lhsTime = lhs.getTime();
                if (lhsTime > rhsTime) {
                    return 1;
                } else if (rhsTime > lhsTime) {
                    return -1;
                }

                return 0;
            }

            ;
        });

        return super.onPreDataRecieved(redpapers);
    }

    public long getServerTimeOffset() {
        return serverTimeOffset;
    }
}
