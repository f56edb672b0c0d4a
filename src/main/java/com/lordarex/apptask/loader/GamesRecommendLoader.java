/*
 * Fetches a single recommended game as an AppTask from one of two fixed endpoints, chosen by
 * ImageLoader.DEBUG. It sends bookName and category from the optional GamesRecommendParams as
 * request parameters. The decoded task must have a non-empty name before the base class's data
 * check is consulted. Any exception during the request yields ErrorResult -1.
 */
package com.lordarex.apptask.loader;

import com.lordarex.apptask.data.AppTask;
import com.lordarex.apptask.data.GamesRecommendParams;
import com.lordarex.libcomm.result.DataResult;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.result.Result;
import com.lordarex.libcomm.task.RequestTask;
import com.lordarex.libcomm.utils.HttpUtils;
import com.lordarex.libcomm.utils.JsonCodec;
import com.lordarex.libmars.common.ImageLoader;
import com.elrolor.libsupport.StringUtils;

import java.util.Hashtable;

/**
 * 加载游戏推荐任务
 *
 */
public abstract class GamesRecommendLoader extends RequestTask {
	@Override
	protected Result doInBackground(Object params) {
		return loadGamesRecommend((GamesRecommendParams) params);
	}

	@Override
	public boolean onPreDataRecieved(Object receivedData) {
		AppTask game = (AppTask) receivedData;
		return validateGame(game);
	}

	protected Result loadGamesRecommend(GamesRecommendParams params) {
		try {
			String url = "";
			if (ImageLoader.DEBUG) {
				url = "http://203.0.113.10/testredpaper/dv/get_recommend_games.do";
			} else {
				url = "http://api.appservice.example/redpaper/dv/get_recommend_games.do";
			}

			String responseStr = "";
			// Null params send no parameters, and a field that StringUtils.isEmpty reports as
			// empty is left out of the table.
			if (params != null) {
				Hashtable<String, String> table = new Hashtable<String, String>();
				if (!StringUtils.isEmpty(params.getBookName()))
					table.put("bookName", params.getBookName());
				if (!StringUtils.isEmpty(params.getCategory()))
					table.put("category", params.getCategory());

				responseStr = HttpUtils.request(url, table);
			} else {
				responseStr = HttpUtils.request(url, null);
			}

			AppTask result = JsonCodec.getInstance().fromJson(responseStr,
					AppTask.class);
			return new DataResult<AppTask>(result);
		} catch (Exception e) {
			return new ErrorResult(-1, "应用列表为空");
		}
	}

	public boolean validateGame(AppTask result) {
		// A null result, or one without a name, returns false before the base check.
		if (result == null || StringUtils.isEmpty(result.name))
			return false;

		return super.onPreDataRecieved(result);
	}
}
