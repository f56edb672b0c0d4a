/*
 * Sends an invite registration request built from MartianWXInviteRegisterParams and parses the
 * JSON reply into a MartianRPUser. It adds no result checks of its own.
 */
package com.lordarex.rpcard.task;

import com.lordarex.rpauth.response.MartianRPUser;
import com.lordarex.rpauth.task.MartianHttpTask;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.MartianWXInviteRegisterParams;

public abstract class MartianWXInviteRegisterTask extends
		MartianHttpTask<MartianWXInviteRegisterParams, MartianRPUser> {

	public MartianWXInviteRegisterTask() {
		super(MartianWXInviteRegisterParams.class,
				new MartianJsonParser<MartianRPUser>(
						MartianRPUser.class));
	}
}
