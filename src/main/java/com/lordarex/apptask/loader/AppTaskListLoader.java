/*
 * Builds an app-task list query from the given base URL plus device parameters, the app id, the ad
 * count and the optional iccid and uid. It fetches and decodes the reply into an AppTaskList in
 * the background. Before the base task's data check, it marks tasks whose package is already
 * installed. Any exception while building, fetching or decoding yields ErrorResult -1.
 */
package com.lordarex.apptask.loader;

import android.text.TextUtils;

import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.libcomm.result.DataResult;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.result.Result;
import com.lordarex.libcomm.utils.HttpUtils;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libmars.common.ImageLoader;
import com.elrolor.libsupport.StringUtils;

import java.net.URLEncoder;
import java.util.List;

/**
 * 加载应用任务列表任务
 *
 */
public abstract class AppTaskListLoader extends
		com.lordarex.libcomm.task.RequestTask<String, AppTaskList> {
	/**
	 * Sent as adsCount on every request; defaults to 1.
	 */
	private int adsCount = 1;
	private String iccid;
	private String uid;

	public int getAdsCount() {
		return adsCount;
	}

	public void setAdsCount(int adsCount) {
		this.adsCount = adsCount;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	protected Result doInBackground(String url) {
		try {
			StringBuilder sb = new StringBuilder(TextUtils.isEmpty(url) ? ""
					: url + "");
			// Ensures a '?' comes before the parameters; an empty or null URL leaves the builder
			// holding just "?".
			if (!sb.toString().endsWith("?"))
				sb.append("?");

			// append device info
			for (int i = 0; i < ImageLoader.DEVICE_PARAM_KEYS.length; i++) {
				String key = ImageLoader.DEVICE_PARAM_KEYS[i];
				String value = ImageLoader.getInstance().getDeviceParam(key);
				// Empty or missing device values are skipped. Each kept pair ends with '&', which
				// the appid parameter appended next relies on.
				if (TextUtils.isEmpty(value))
					continue;

				value = URLEncoder.encode(value, "UTF-8");
				sb.append(key).append("=").append(value).append("&");
			}

			sb.append("appid=").append(ImageLoader.getInstance().getAppConfig().appId);
			sb.append("&adsCount=").append(adsCount);

			// iccid and uid are appended without URL encoding, and only when non-empty.
			if (!StringUtils.isEmpty(iccid)) {
				sb.append("&iccid=").append(iccid);
			}

			if (!StringUtils.isEmpty(uid)) {
				sb.append("&uid=").append(uid);
			}

			String responseStr = HttpUtils.request(sb.toString(), null);
			AppTaskList result = JsonCodec.getInstance().fromJson(responseStr,
					AppTaskList.class);
			return new DataResult<AppTaskList>(result);
		} catch (Exception e) {
			return new ErrorResult(-1, "应用列表为空");
		}
	}

	@Override
	public boolean onPreDataRecieved(AppTaskList tasks) {
		if (tasks.getApps() == null)
			return false;

		List<AppTask> apps = tasks.getApps();
		for (AppTask app : apps) {
			// This only ever sets the flag to true, so a task already flagged as installed stays
			// flagged even if this check fails.
			if (ImageLoader.getInstance().isAppInstalled(app.packageName)) {
				app.isInstalled = true;
			}
		}
		return super.onPreDataRecieved(tasks);
	}
}
