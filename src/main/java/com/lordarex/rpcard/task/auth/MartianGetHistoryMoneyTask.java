/*
 * Fetches the logged-in user's money history and parses it into a HistoryMoneyList.
 * MartianAuthHttpTask adds uid and token and routes code 205 errors to logout and login.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianGetHistoryMoneyParams;
import com.lordarex.rpcard.response.HistoryMoneyList;

public abstract class MartianGetHistoryMoneyTask extends
		MartianAuthHttpTask<MartianGetHistoryMoneyParams, HistoryMoneyList> {

	public MartianGetHistoryMoneyTask(MartianActivity activity) {
		super(activity, MartianIUserManager.getInstance(),
				MartianGetHistoryMoneyParams.class,
				new MartianJsonParser<HistoryMoneyList>(
						HistoryMoneyList.class));
	}
	
	/**
	 * A null wrapper or a null inner money list returns false; only a fully populated result
	 * reaches the superclass.
	 */
	@Override
	public boolean onPreDataRecieved(HistoryMoneyList result) {
		if (result == null || result.getHistoryMoneyList() == null) {
			return false;
		}
		return super.onPreDataRecieved(result);
	}
}
