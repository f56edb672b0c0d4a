/*
 * Binds a push token for the logged-in user through MartianRPAuthHttpTask, passing the shared
 * MartianIUserManager instance. The JSON reply is parsed into a MartianBDPushToken, and this class
 * adds no result checks of its own.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianBindBDPushTokenParams;
import com.lordarex.rpcard.response.MartianBDPushToken;

public abstract class MartianBindBDPushTokenTask extends
		MartianRPAuthHttpTask<MartianBindBDPushTokenParams, MartianBDPushToken> {

	public MartianBindBDPushTokenTask(MartianActivity activity) {
		super(activity, MartianIUserManager.getInstance(),
				MartianBindBDPushTokenParams.class,
				new MartianJsonParser<MartianBDPushToken>(
						MartianBDPushToken.class));
	}

}
