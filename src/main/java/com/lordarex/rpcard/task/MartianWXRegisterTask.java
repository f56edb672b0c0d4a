/*
 * Sends a registration request from MartianWXRegisterParams and parses the JSON reply into a
 * MartianRPUser. A null parse is rejected here before the superclass callback runs.
 */
package com.lordarex.rpcard.task;

import com.lordarex.rpauth.response.MartianRPUser;
import com.lordarex.rpauth.task.MartianHttpTask;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.MartianWXRegisterParams;

public abstract class MartianWXRegisterTask extends
		MartianHttpTask<MartianWXRegisterParams, MartianRPUser> {

	public MartianWXRegisterTask() {
		super(MartianWXRegisterParams.class,
				new MartianJsonParser<MartianRPUser>(
						MartianRPUser.class));
	}
	
	/**
	 * Only a null user is screened out here; the fields of a non-null user are not checked before
	 * delegating.
	 */
	@Override
	public boolean onPreDataRecieved(MartianRPUser result) {
		if (result == null) {
			return false;
		}
		return super.onPreDataRecieved(result);
	}
}
