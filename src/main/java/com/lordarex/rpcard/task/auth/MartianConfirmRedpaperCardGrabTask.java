/*
 * Confirms a redpaper card grab as the logged-in user and parses the reply into an RCGrabUser.
 * MartianAuthHttpTask adds uid and token and routes login failures to the login dialog.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianConfirmRedpaperCardGrabParams;
import com.lordarex.rpcard.response.RCGrabUser;

public abstract class MartianConfirmRedpaperCardGrabTask extends
		MartianAuthHttpTask<MartianConfirmRedpaperCardGrabParams, RCGrabUser> {

	public MartianConfirmRedpaperCardGrabTask(MartianActivity activity) {
		super(activity, MartianIUserManager.getInstance(),
				MartianConfirmRedpaperCardGrabParams.class,
				new MartianJsonParser<RCGrabUser>(
						RCGrabUser.class));
	}

	/**
	 * A null grab user returns false before the superclass callback runs.
	 */
	@Override
	public boolean onPreDataRecieved(RCGrabUser result) {
		if (result == null) {
			return false;
		}
		return super.onPreDataRecieved(result);
	}

}
