/*
 * Fetches the coin ranking of the logged-in user's invitees and parses it into an RCInviteeList.
 * MartianAuthHttpTask injects the auth fields and handles a missing or rejected login.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianGetInviteeCoinsRankParams;
import com.lordarex.rpcard.response.RCInviteeList;

public abstract class MartianGetInviteeCoinsRankTask extends
		MartianAuthHttpTask<MartianGetInviteeCoinsRankParams, RCInviteeList> {

	public MartianGetInviteeCoinsRankTask(MartianActivity activity) {
		super(activity, MartianIUserManager.getInstance(),
				MartianGetInviteeCoinsRankParams.class,
				new MartianJsonParser<RCInviteeList>(
						RCInviteeList.class));
	}

	/**
	 * Rejects a reply whose wrapper or invitee list is null by returning false before the
	 * superclass callback runs.
	 */
	@Override
	public boolean onPreDataRecieved(RCInviteeList result) {
		if (result == null || result.getRcInviteeList() == null) {
			return false;
		}
		return super.onPreDataRecieved(result);
	}
}
