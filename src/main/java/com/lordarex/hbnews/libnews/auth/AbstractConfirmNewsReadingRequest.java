/*
 * Runs the request with MartianConfirmFinishNewsReadingParams, using the account manager from
 * RPAuthManager.onStart(), and MartianGrabCoins as the reply type. Login checks come from
 * BaseAuthRequest. A null reply makes onPreDataRecieved return false at once; any other reply goes
 * to the parent's handling.
 */
package com.lordarex.hbnews.libnews.auth;

import com.lordarex.hbnews.libnews.request.auth.MartianConfirmFinishNewsReadingParams;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.response.MartianGrabCoins;

public abstract class AbstractConfirmNewsReadingRequest
	extends BaseAuthRequest<MartianConfirmFinishNewsReadingParams, MartianGrabCoins> {

	public AbstractConfirmNewsReadingRequest(MartianActivity activity) {
		super(activity, RPAuthManager.onStart(), MartianConfirmFinishNewsReadingParams.class, MartianGrabCoins.class);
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
