/*
 * Fetches the logged-in user's exchange record and parses the JSON reply into a
 * MartianExchangeRecord. MartianAuthHttpTask injects uid and token and sends code 205 failures to
 * the login flow.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianGetExchangeRecordParams;
import com.lordarex.rpcard.response.MartianExchangeRecord;

public abstract class MartianGetExchangeRecordTask extends
		MartianAuthHttpTask<MartianGetExchangeRecordParams, MartianExchangeRecord> {

	public MartianGetExchangeRecordTask(MartianActivity activity) {
		super(activity, MartianIUserManager.getInstance(),
				MartianGetExchangeRecordParams.class,
				new MartianJsonParser<MartianExchangeRecord>(
						MartianExchangeRecord.class));
	}
	
	/**
	 * Returns false without delegating when parsing produced no record, so the superclass only
	 * handles a non-null object.
	 */
	@Override
	public boolean onPreDataRecieved(MartianExchangeRecord result) {
		if(result == null) {
			return false;
		}
		return super.onPreDataRecieved(result);
	}
}
