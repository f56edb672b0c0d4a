/*
 * Runs the request with MartianFinishNewsReadingParams through BaseAuthRequest. That base attaches
 * the saved uid and token, or shows the login popup instead of sending. Replies parse to
 * MartianGrabCoins, and a null reply is refused with false before the parent's handling runs.
 */
package com.lordarex.hbnews.libnews.auth;

import com.lordarex.hbnews.libnews.request.auth.MartianFinishNewsReadingParams;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.response.MartianGrabCoins;

public abstract class FinishNewsReadingRequest
	extends BaseAuthRequest<MartianFinishNewsReadingParams, MartianGrabCoins> {

	public FinishNewsReadingRequest(MartianActivity activity) {
		super(activity, RPAuthManager.onStart(), MartianFinishNewsReadingParams.class, MartianGrabCoins.class);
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
