/*
 * Requests one recommended game as an AppTask and uses the test host when
 * ConfigSingleton.isTestMode is set. An optional GamesRecommendParams adds bookName and category
 * as request parameters. onPreDataRecieved passes on only a non-null result whose name StringUtil
 * does not report as null.
 */
package com.lordarex.apptask.task;

import com.elrolor.libsupport.StringUtil;
import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.GamesRecommendParams;
import com.lordarex.libcomm.parser.DataResult;
import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libcomm.parser.Result;
import com.lordarex.libcomm.task.DataReceivingTask;
import com.lordarex.libcomm.utils.CommToolkit;
import com.lordarex.libcomm.utils.GsonUtils;
import com.lordarex.libmars.common.ConfigSingleton;

import java.util.Hashtable;

public abstract class GetRecommendGamesTask extends DataReceivingTask<GamesRecommendParams,AppTask> {

	@Override
	protected Result doInBackground(GamesRecommendParams param) {
		Result result;
		try {
			String url = "";
			// The mode is read on every run, so switching isTestMode affects the next request and
			// not one already running.
			if(ConfigSingleton.isTestMode) {
				url = "http://203.0.113.10/testredpaper/dv/get_recommend_games.do";
			}else {
				url = "http://api.appserver.example/redpaper/dv/get_recommend_games.do";
			}
			String json = "";
			// With a null param no parameter table is built, and the request goes out with null in
			// place of it.
			if (param != null) {
				Hashtable<String, String> ht = new Hashtable<String, String>();
				// Each field is added only when StringUtil.isNull says it has a value. A param
				// with neither field set sends an empty table.
				if (!StringUtil.isNull(param.getBookName())) {
					ht.put("bookName", param.getBookName());
				}
				if (!StringUtil.isNull(param.getCategory())) {
					ht.put("category", param.getCategory());
				}
				json = CommToolkit.commInUiThreadUrl(url, ht);
			} else {
				json = CommToolkit.commInUiThreadUrl(url, null);
			}
			AppTask pl = GsonUtils.newCNDateGson().fromJson(json, AppTask.class);
			result = new DataResult<AppTask>(pl);
		} catch (Exception e) {
			// Network and parse errors both land here with code -1 and the list-empty message.
			result = new ErrorResult(-1, "应用列表为空");
		}
		return result;
	}
	
	@Override
	public boolean onPreDataRecieved(AppTask result) {
		// A reply without a name is treated as no recommendation, even when the JSON parsed.
		if (result == null || StringUtil.isNull(result.name)) {
			return false;
		}
		return super.onPreDataRecieved(result);
	}
}
