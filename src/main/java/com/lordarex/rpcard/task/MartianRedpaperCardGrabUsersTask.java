/*
 * Requests the grab users of a redpaper card and parses the JSON reply into an RCGrabUserList.
 * Concrete subclasses supply the callbacks that consume the list.
 */
package com.lordarex.rpcard.task;

import com.lordarex.rpauth.task.MartianHttpTask;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.MartianRedpaperCardGrabUsersParams;
import com.lordarex.rpcard.response.RCGrabUserList;

public abstract class MartianRedpaperCardGrabUsersTask extends
		MartianHttpTask<MartianRedpaperCardGrabUsersParams, RCGrabUserList> {

	public MartianRedpaperCardGrabUsersTask() {
		super(MartianRedpaperCardGrabUsersParams.class,
				new MartianJsonParser<RCGrabUserList>(
						RCGrabUserList.class));
	}

	/**
	 * Returns false before the superclass is consulted if either the parsed object or its inner
	 * grab user list is null.
	 */
	@Override
	public boolean onPreDataRecieved(RCGrabUserList result) {
		if (result == null || result.getRcGrabUsers() == null) {
			return false;
		}
		return super.onPreDataRecieved(result);
	}

}
