/*
 * Fetches the logged-in user's deposit history and parses it into a HistoryDepositList.
 * MartianAuthHttpTask supplies uid and token and sends invalid logins to the login dialog.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianGetHistoryDepositParams;
import com.lordarex.rpcard.response.HistoryDepositList;

public abstract class MartianGetHistoryDepositTask extends
		MartianAuthHttpTask<MartianGetHistoryDepositParams, HistoryDepositList> {

	public MartianGetHistoryDepositTask(MartianActivity activity) {
		super(activity, MartianIUserManager.getInstance(),
				MartianGetHistoryDepositParams.class,
				new MartianJsonParser<HistoryDepositList>(
						HistoryDepositList.class));
	}
	
	/**
	 * Returns false before delegating if the parsed wrapper or its deposit list is null, so the
	 * superclass never sees an empty wrapper.
	 */
	@Override
	public boolean onPreDataRecieved(HistoryDepositList result) {
		if (result == null || result.getHistoryDepositList() == null) {
			return false;
		}
		return super.onPreDataRecieved(result);
	}
}
