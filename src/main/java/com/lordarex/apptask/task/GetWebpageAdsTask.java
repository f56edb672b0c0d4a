/*
 * Builds a webpage-ads request from a base URL and ConfigSingleton's system parameters, then
 * parses the reply into WebpageAds. Every exception becomes a -1 error. Unlike GetAppTaskListTask,
 * it adds no appid and does not override onPreDataRecieved.
 */
package com.lordarex.apptask.task;

import android.text.TextUtils;

import com.lordarex.apptask.data.WebpageAds;
import com.lordarex.libcomm.parser.DataResult;
import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libcomm.parser.Result;
import com.lordarex.libcomm.task.DataReceivingTask;
import com.lordarex.libcomm.utils.CommToolkit;
import com.lordarex.libcomm.utils.GsonUtils;
import com.lordarex.libmars.common.ConfigSingleton;

import java.net.URLEncoder;

/**
 * 应用取得网页强推广告
 *
 */
public abstract class GetWebpageAdsTask extends DataReceivingTask<String,WebpageAds> {

	@Override
	protected Result doInBackground(String param) {
		Result result;
		try {
			String ListURL = param;
			if(TextUtils.isEmpty(ListURL))
				ListURL = "http://api.appserver.example/redpaper/dv/get_webpage_ads.do";
			StringBuilder httpParam = new StringBuilder(ListURL);
			if (!ListURL.endsWith("?")) {
				httpParam.append("?");
			}
			for (String key : ConfigSingleton.SYSTEM_PARAM_KEYS) {
				String value = ConfigSingleton.getInstance().getSystemInfoByKey(key);
				// Only null values are skipped. An empty value is still sent, as "key=&".
				if (value != null) {
					value = URLEncoder.encode(value, "UTF-8");
					httpParam.append(key).append("=").append(value).append("&");
				}
			}
			// Drops the last character, which is the trailing '&' after parameters. If no value
			// was added, it is the '?' instead, so "base?" becomes "base".
			httpParam.deleteCharAt(httpParam.length() - 1);
			String json = CommToolkit.commInUiThreadUrl(httpParam.toString(), null);
			WebpageAds pl = GsonUtils.newCNDateGson().fromJson(json, WebpageAds.class);
			result = new DataResult<WebpageAds>(pl);
		} catch (Exception e) {
			result = new ErrorResult(-1, "列表为空");
		}
		return result;
	}
}
