/*
 * Binds a push token for the logged-in user through MartianRPAuthHttpTask, passing the shared
 * MartianIUserManager instance. The JSON reply is parsed into a MartianMiPushToken, and this class
 * adds no result checks of its own.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianBindMiPushTokenParams;
import com.lordarex.rpcard.response.MartianMiPushToken;

public abstract class MartianBindMiPushTokenTask extends
		MartianRPAuthHttpTask<MartianBindMiPushTokenParams, MartianMiPushToken> {

	public MartianBindMiPushTokenTask(MartianActivity activity) {
		super(activity, MartianIUserManager.getInstance(),
				MartianBindMiPushTokenParams.class,
				new MartianJsonParser<MartianMiPushToken>(
						MartianMiPushToken.class));
	}

}
