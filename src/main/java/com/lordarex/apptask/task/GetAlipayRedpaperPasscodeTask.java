/*
 * Fetches the detail of the one red packet picked by the id given to the constructor. It wraps the
 * parsed AlipayRedpaper with the server's response time in a DatedAlipayRedpaper. A non-success
 * response and any exception give the same -1 error. onPreDataRecieved turns away a detail that
 * has a null date.
 */
package com.lordarex.apptask.task;

import android.text.TextUtils;

import com.lordarex.apptask.data.AlipayRedpaper;
import com.lordarex.apptask.data.DatedAlipayRedpaper;
import com.lordarex.libcomm.parser.DataResult;
import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libcomm.parser.Result;
import com.lordarex.libcomm.task.DataReceivingTask;
import com.lordarex.libcomm.utils.CommToolkit;
import com.lordarex.libcomm.utils.GsonUtils;

/**
 * 获取支付宝红包口令
 *
 */
public abstract class GetAlipayRedpaperPasscodeTask extends DataReceivingTask<String,DatedAlipayRedpaper> {
	
	private int rpid;
	
	public GetAlipayRedpaperPasscodeTask(int rpid) {
		this.rpid = rpid;
	}

	@Override
	protected Result doInBackground(String param) {
		try {
			String url = param;
			if (TextUtils.isEmpty(url)) {
				url = "http://api.appserver.example/redpaper/v2/get_redpaper_detail.do";
			}
			// The id is always added as a query parameter: rpid 42 gives
			// .../get_redpaper_detail.do?id=42.
			url = url + "?id=" + this.rpid;
			CommToolkit.DatedResponse res = CommToolkit.syncCommWithTimedResponse(url);
			// Only a success code gets parsed. Any other code falls through to the error result
			// after the try block.
			if (res.isSuccessCode()) {
				AlipayRedpaper donePL = GsonUtils.newCNDateGson().fromJson(res.getMessage(), AlipayRedpaper.class);			
				return new DataResult<DatedAlipayRedpaper>(new DatedAlipayRedpaper(donePL, res.getResponseTime()));
			}
		} catch (Exception e) {
		}
		return new ErrorResult(-1, "获取口令失败");
	}
	
	@Override
	public boolean onPreDataRecieved(DatedAlipayRedpaper result) {
		if (result.getAlipayRedpaper().getDate() == null) {
			return false;
		}		
		return super.onPreDataRecieved(result);
	}
}
