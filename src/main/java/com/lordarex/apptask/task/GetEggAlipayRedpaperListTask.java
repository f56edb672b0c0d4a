/*
 * Downloads the list of "egg" red packets and parses it into an AlipayRedpaperList. Any failure
 * becomes a -1 error. Unlike the other list tasks, onPreDataRecieved also accepts a null result
 * without throwing, and it orders the red packets by rpid instead of by time.
 */
package com.lordarex.apptask.task;

import android.text.TextUtils;

import com.lordarex.apptask.data.AlipayRedpaper;
import com.lordarex.apptask.data.AlipayRedpaperList;
import com.lordarex.libcomm.parser.DataResult;
import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libcomm.parser.Result;
import com.lordarex.libcomm.task.DataReceivingTask;
import com.lordarex.libcomm.utils.CommToolkit;
import com.lordarex.libcomm.utils.GsonUtils;

import java.util.Collections;
import java.util.Comparator;

/**
 * 获取支付宝红包列表
 *
 */
public abstract class GetEggAlipayRedpaperListTask extends DataReceivingTask<String,AlipayRedpaperList> {

	@Override
	protected Result doInBackground(String param) {
		Result result;
		try {
			String url = param;
			if (TextUtils.isEmpty(url)) {
				// A null or empty param uses the built-in egg list address.
				url = "http://api.appserver.example/redpaper/v2/get_egg_redpapers.do";
			}
			String json = CommToolkit.commInUiThreadUrl(url, null);
			AlipayRedpaperList pl = GsonUtils.newCNDateGson()
					.fromJson(json, AlipayRedpaperList.class);
			result = new DataResult<AlipayRedpaperList>(pl);
		} catch (Exception e) {
			result = new ErrorResult(-1, "列表为空");
		}
		return result;
	}

	@Override
    public boolean onPreDataRecieved(AlipayRedpaperList result) {
        // Checks result itself first, so a null parse result is turned away instead of throwing.
        if (result == null || result.getRedpapers() == null) {
            return false;
        }

        // Sorts in place in ascending rpid order, so ids 7, 3, 5 become 3, 5, 7. Equal ids keep
        // their order because the sort is stable.
        Collections.sort(result.getRedpapers(), new Comparator<AlipayRedpaper>() {

            @Override
            public int compare(AlipayRedpaper lhs, AlipayRedpaper rhs) {
                // Ids are widened to long and compared directly. This avoids the overflow that
                // subtracting one int from another could cause.
                long left = lhs.getRpid();
                long right = rhs.getRpid();
                if (left > right) {
                    return 1;
                }
                if (left < right) {
                    return -1;
                }
                return 0;
            }

        });

        return super.onPreDataRecieved(result);
    }

}
