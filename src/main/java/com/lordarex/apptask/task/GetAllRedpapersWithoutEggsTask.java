/*
 * Downloads the full red packet list, parses and sorts it, and records how far the server clock is
 * from the local clock. The offset is set in doInBackground from the timed response. It can be
 * read through getServerDiffTime once the request has run. onPreDataRecieved turns away null
 * redpapers and otherwise orders them by time before calling the base class.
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
 * 获取所有红包列表
 *
 */
public abstract class GetAllRedpapersWithoutEggsTask extends DataReceivingTask<String,AlipayRedpaperList> {
	
	/**
	 * 当前服务器时间与本地时间差, serverTime - localTime(仅获取数据后才可得)
	 */
	private long serverDiffTime = 0;

	@Override
	protected Result doInBackground(String param) {
		Result result;
		try {
			String ListURL = param;
			if(TextUtils.isEmpty(ListURL))
				ListURL = "http://api.appserver.example/redpaper/v3/get_all_redpapers_without_eggs.do";
			CommToolkit.DatedResponse res = CommToolkit.syncCommWithTimedResponse(ListURL);
			String json = res.getMessage();
			// Taken just after the response arrives. A response time of 1,000,500 ms against a
			// local 1,000,000 ms gives 500, so the server is half a second ahead.
			serverDiffTime = res.getResponseTime() - System.currentTimeMillis();
			AlipayRedpaperList pl = GsonUtils.newCNDateGson().fromJson(json, AlipayRedpaperList.class);
			result = new DataResult<AlipayRedpaperList>(pl);
		} catch (Exception e) {
			// Request and parse failures share this -1 result. The offset stays at its last value,
			// or 0 if no response ever arrived.
			result = new ErrorResult(-1, "列表为空");
		}
		return result;
	}
	
	@Override
	public boolean onPreDataRecieved(AlipayRedpaperList result) {
		if (result.getRedpapers() == null) {			
			return false;
		}
		
		// Ascending by getTime(), and stable, so red packets with equal times keep the order the
		// server sent.
		Collections.sort(result.getRedpapers(), new Comparator<AlipayRedpaper>() {

			@Override
			public int compare(AlipayRedpaper lhs, AlipayRedpaper rhs) {
				long left = lhs.getTime();
				long right = rhs.getTime();
				if(left > right)
					return 1;
				if(left < right)
					return -1;
				return 0;
			}
			
		});
		
		
		return super.onPreDataRecieved(result);
	}

	/**
	 * @return the serverDiffTime
	 */
	public long getServerDiffTime() {
		// Holds 0 until a request has returned a response, so read it only after the task has
		// fetched data.
		return serverDiffTime;
	}
	
}
