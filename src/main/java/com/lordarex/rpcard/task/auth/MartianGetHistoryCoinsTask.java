/*
 * Fetches the logged-in user's coin history and parses it into a HistoryCoinsList.
 * MartianAuthHttpTask supplies uid and token and handles missing or invalid logins before any data
 * arrives.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianGetHistoryCoinsParams;
import com.lordarex.rpcard.response.HistoryCoinsList;

public abstract class MartianGetHistoryCoinsTask extends
		MartianAuthHttpTask<MartianGetHistoryCoinsParams, HistoryCoinsList> {

	public MartianGetHistoryCoinsTask(MartianActivity activity) {
		super(activity, MartianIUserManager.getInstance(),
				MartianGetHistoryCoinsParams.class,
				new MartianJsonParser<HistoryCoinsList>(
						HistoryCoinsList.class));
	}
	
	/**
	 * Both the wrapper and its inner list must be non-null; either one missing returns false
	 * without consulting the superclass.
	 */
	@Override
	public boolean onPreDataRecieved(HistoryCoinsList result) {
		if (result == null || result.getHistoryCoinsList() == null) {
			return false;
		}
		return super.onPreDataRecieved(result);
	}
}
