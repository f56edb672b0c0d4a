/*
 * Fetches a redpaper list from the caller's URL, decodes it and sorts the entries in place by
 * ascending rpid before the base task's data check. There is no default endpoint: an empty or null
 * URL is requested as an empty string. Failures while requesting or decoding become ErrorResult -1
 * with an empty message.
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

public abstract class RedpaperByIdListLoader extends RequestTask {
    @Override
    protected Result doInBackground(Object params) {
        return loadRedpaperList((String) params);
    }

    @Override
    public boolean onPreDataRecieved(Object receivedData) {
        AlipayRedpaperList result = (AlipayRedpaperList) receivedData;
        return sortRedpapers(result);
    }

    protected Result loadRedpaperList(String url) {
        try {
            url = TextUtils.isEmpty(url) ? "" : url;

            String responseStr = HttpUtils.request(url, null);
            AlipayRedpaperList result = JsonCodec.getInstance().fromJson(responseStr, AlipayRedpaperList.class);
            return new DataResult(result);
        } catch (Exception e) {
            return new ErrorResult(-1, "");
        }
    }

    public boolean sortRedpapers(AlipayRedpaperList redpapers) {
        // A null list object or a null entry list returns false without sorting.
        if (redpapers == null || redpapers.getRedpapers() == null)
            return false;

        // Ordering example: rpids 7, 3, 5 become 3, 5, 7. Equal rpids keep their prior order
        // because Collections.sort is stable.
        Collections.sort(redpapers.getRedpapers(), new Comparator<AlipayRedpaper>() {
            @Override
            public int compare(AlipayRedpaper lhs, AlipayRedpaper rhs) {
                long rhsRpid = rhs.getRpid();
                long lhsRpid = lhs.getRpid();
                if (lhsRpid > rhsRpid) {
                    return 1;
                } else if (rhsRpid > lhsRpid) {
                    return -1;
                }
                return 0;
            }

            ;
        });

        return super.onPreDataRecieved(redpapers);
    }
}
