/*
 * Runs the request with MartianFinishVideoPlayingParams through the login-checked BaseAuthRequest
 * flow. handleGrabCoins is the single gate for replies: null returns false, and anything else is
 * handled by the parent. Subclasses still supply checkLoginInfo(ErrorResult) for errors that are
 * not about login.
 */
package com.lordarex.hbnews.libnews.auth;

import com.lordarex.hbnews.libnews.request.auth.MartianFinishVideoPlayingParams;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.response.MartianGrabCoins;

public abstract class FinishVideoPlayingRequest
	extends BaseAuthRequest<MartianFinishVideoPlayingParams, MartianGrabCoins> {

	public FinishVideoPlayingRequest(MartianActivity activity) {
		super(activity, RPAuthManager.onStart(), MartianFinishVideoPlayingParams.class, MartianGrabCoins.class);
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
