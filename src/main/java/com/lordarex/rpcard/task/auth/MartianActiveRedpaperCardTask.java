/*
 * Activates a redpaper card as the logged-in user and parses the reply into a RedpaperCard.
 * MartianAuthHttpTask fills in uid and token and handles missing or invalid logins.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianActiveRedpaperCardParams;
import com.lordarex.rpcard.response.RedpaperCard;

public abstract class MartianActiveRedpaperCardTask extends
		MartianAuthHttpTask<MartianActiveRedpaperCardParams, RedpaperCard> {
	/**
	 * Uses the shared user manager singleton, so auth data comes from the app-wide login state
	 * rather than from the caller.
	 */
	public MartianActiveRedpaperCardTask(MartianActivity activity) {
		super(activity, MartianIUserManager.getInstance(),
				MartianActiveRedpaperCardParams.class,
				new MartianJsonParser<RedpaperCard>(
						RedpaperCard.class));
	}

	/**
	 * A null card returns false without calling the superclass.
	 */
	@Override
	public boolean onPreDataRecieved(RedpaperCard result) {
		if (result == null) {
			return false;
		}
		return super.onPreDataRecieved(result);
	}
}
