/*
 * Runs the request with MartianPreFinishNewsReadingParams only while a user is logged in, since
 * BaseAuthRequest checks the session and fills in uid and token first. A null MartianGrabCoins
 * reply returns false; any other reply is left to the parent.
 */
package com.lordarex.hbnews.libnews.auth;

import com.lordarex.hbnews.libnews.request.auth.MartianPreFinishNewsReadingParams;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.response.MartianGrabCoins;

public abstract class PreFinishNewsReadingRequest
	extends BaseAuthRequest<MartianPreFinishNewsReadingParams, MartianGrabCoins> {

	public PreFinishNewsReadingRequest(MartianActivity activity) {
		super(activity, RPAuthManager.onStart(), MartianPreFinishNewsReadingParams.class, MartianGrabCoins.class);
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
