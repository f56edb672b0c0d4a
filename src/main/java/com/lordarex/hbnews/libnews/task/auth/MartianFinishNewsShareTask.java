/*
 * Abstract logged-in request that sends MartianFinishNewsShareParams and parses the reply as
 * MartianGrabCoins through the shared user manager. Subclasses must supply onErrorResult.
 */
package com.lordarex.hbnews.libnews.task.auth;

import com.lordarex.hbnews.libnews.request.auth.MartianFinishNewsShareParams;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.response.MartianGrabCoins;
import com.lordarex.rpauth.task.MartianJsonParser;

public abstract class MartianFinishNewsShareTask
        extends RPNewsAuthHttpTask<MartianFinishNewsShareParams, MartianGrabCoins> {

    public MartianFinishNewsShareTask(MartianActivity activity) {
        super(activity, MartianIUserManager.getInstance(),
                MartianFinishNewsShareParams.class,
                new MartianJsonParser<MartianGrabCoins>(MartianGrabCoins.class));
    }

    @Override
    public boolean onPreDataRecieved(MartianGrabCoins result) {
        // A null result returns false here; a non-null one is decided by the parent's
        // onPreDataRecieved.
        if (result == null) {
            return false;
        }
        return super.onPreDataRecieved(result);
    }

}
