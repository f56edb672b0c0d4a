/*
 * Runs the request with MartianStartVideoPlayingParams through the login check of BaseAuthRequest.
 * Unlike its siblings, its reply type is MartianVideoPlayBefore. handleVideoPlayBefore returns
 * false for a null reply and otherwise defers to the parent's onPreDataRecieved.
 */
package com.lordarex.hbnews.libnews.auth;

import com.lordarex.hbnews.libnews.request.auth.MartianStartVideoPlayingParams;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.response.MartianVideoPlayBefore;

public abstract class StartVideoPlayingRequest
	extends BaseAuthRequest<MartianStartVideoPlayingParams, MartianVideoPlayBefore> {

	public StartVideoPlayingRequest(MartianActivity activity) {
		super(activity, RPAuthManager.onStart(), MartianStartVideoPlayingParams.class, MartianVideoPlayBefore.class);
	}

	@Override
	public boolean onPreDataRecieved(MartianVideoPlayBefore data) {
		return handleVideoPlayBefore(data);
	}

	public boolean handleVideoPlayBefore(MartianVideoPlayBefore afterAction) {
		if (afterAction == null) {
			return false;
		}

		return super.onPreDataRecieved(afterAction);
	}
}
