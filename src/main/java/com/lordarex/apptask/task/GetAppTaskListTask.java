/*
 * Builds an app-list request from a base URL plus every non-empty system parameter in
 * ConfigSingleton and the app's appid. It parses the JSON reply into an AppTaskList. Before the
 * list goes to the base class, onPreDataRecieved turns away a null apps list and flags each app
 * whose package ConfigSingleton reports as installed. Subclasses change only the address or the
 * later handling.
 */
package com.lordarex.apptask.task;

import android.text.TextUtils;

import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.AppTaskList;
import com.lordarex.libcomm.parser.DataResult;
import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libcomm.parser.Result;
import com.lordarex.libcomm.task.DataReceivingTask;
import com.lordarex.libcomm.utils.CommToolkit;
import com.lordarex.libcomm.utils.GsonUtils;
import com.lordarex.libmars.common.ConfigSingleton;

import java.net.URLEncoder;

public abstract class GetAppTaskListTask extends DataReceivingTask<String,AppTaskList> {

	@Override
	protected Result doInBackground(String param) {
		Result result;
		try {
			String ListURL = param;
			if(TextUtils.isEmpty(ListURL))
				ListURL = "http://appserver.example:8081/ads/miapps.txt";
			StringBuilder httpParam = new StringBuilder(ListURL);
			// Adds a '?' only when the URL does not already end with one, so a caller's trailing
			// '?' is not doubled.
			if (!ListURL.endsWith("?")) {
				httpParam.append("?");
			}
			for (String key : ConfigSingleton.SYSTEM_PARAM_KEYS) {
				String value = ConfigSingleton.getInstance().getSystemInfoByKey(key);
				// Empty and null values are skipped. The rest are URL-encoded, so a value "a b"
				// for key k adds "k=a+b&".
				if (!TextUtils.isEmpty(value)) {
					value = URLEncoder.encode(value, "UTF-8");
					httpParam.append(key).append("=").append(value).append("&");
				}
			}
			// appid always comes last and closes the query, so the '&' after the last system
			// parameter never dangles.
			httpParam.append("appid=").append(ConfigSingleton.getInstance().getAppKey().appid);
			String json = CommToolkit.commInUiThreadUrl(httpParam.toString(), null);
			AppTaskList pl = GsonUtils.newCNDateGson().fromJson(json, AppTaskList.class);
			result = new DataResult<AppTaskList>(pl);
		} catch (Exception e) {
			result = new ErrorResult(-1, "应用列表为空");
		}
		return result;
	}
	
	@Override
	public boolean onPreDataRecieved(AppTaskList result) {
		if (result.getApps() == null) {			
			return false;
		}
		for (AppTask appTask : result.getApps()) {
			// Only sets the flag to true. Apps that are not found keep whatever isInstalled value
			// the JSON gave them.
			if (ConfigSingleton.getInstance().isPackageInstalled(appTask.packageName)) {
				appTask.isInstalled = true;
			}
		}
		return super.onPreDataRecieved(result);
	}

}
