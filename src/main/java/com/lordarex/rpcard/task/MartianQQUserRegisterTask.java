/*
 * Sends a user registration request built from MartianRPUserRegisterParams and parses the JSON
 * reply into a MartianRPUser. It adds no result checks of its own, so a null reply goes straight
 * to the superclass.
 */
package com.lordarex.rpcard.task;

import com.lordarex.rpauth.response.MartianRPUser;
import com.lordarex.rpauth.task.MartianHttpTask;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.MartianRPUserRegisterParams;

public abstract class MartianQQUserRegisterTask extends
		MartianHttpTask<MartianRPUserRegisterParams, MartianRPUser> {

	public MartianQQUserRegisterTask() {
		super(MartianRPUserRegisterParams.class,
				new MartianJsonParser<MartianRPUser>(
						MartianRPUser.class));
	}

}
