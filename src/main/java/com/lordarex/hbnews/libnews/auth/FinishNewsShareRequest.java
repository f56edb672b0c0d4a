/*
 * Runs the request with MartianFinishNewsShareParams as a logged-in request, with the account
 * manager taken from RPAuthManager.onStart(). A MartianGrabCoins reply goes on to the parent's
 * onPreDataRecieved; a null reply stops there with false.
 */
package com.lordarex.hbnews.libnews.auth;

import com.lordarex.hbnews.libnews.request.auth.MartianFinishNewsShareParams;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.response.MartianGrabCoins;

public abstract class FinishNewsShareRequest 
	extends BaseAuthRequest<MartianFinishNewsShareParams, MartianGrabCoins> {

	public FinishNewsShareRequest(MartianActivity activity) {
		super(activity, RPAuthManager.onStart(), MartianFinishNewsShareParams.class, MartianGrabCoins.class);
	}

	@Override
	public boolean onPreDataRecieved(MartianGrabCoins data) {
		return handleGrabCoins(data);
	}

	public boolean handleGrabCoins(MartianGrabCoins grabCoins) {
		if (grabCoins == null) {
			return false;
		}

		return super.onPreDataRecieved(grabCoins);
	}
}
