/*
 * Abstract logged-in request that sends MartianPreFinishNewsReadingParams and parses the reply as
 * MartianGrabCoins through the shared user manager. Subclasses must supply onErrorResult.
 */
package com.lordarex.hbnews.libnews.task.auth;

import com.lordarex.hbnews.libnews.request.auth.MartianPreFinishNewsReadingParams;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.response.MartianGrabCoins;
import com.lordarex.rpauth.task.MartianJsonParser;

public abstract class MartianPreFinishNewsReadingTask
        extends RPNewsAuthHttpTask<MartianPreFinishNewsReadingParams, MartianGrabCoins> {

    public MartianPreFinishNewsReadingTask(MartianActivity activity) {
        super(activity, MartianIUserManager.getInstance(),
                MartianPreFinishNewsReadingParams.class,
                new MartianJsonParser<MartianGrabCoins>(MartianGrabCoins.class));
    }

    @Override
    public boolean onPreDataRecieved(MartianGrabCoins result) {
        // A null parsed result returns false at once; others go on to the parent's check.
        if (result == null) {
            return false;
        }
        return super.onPreDataRecieved(result);
    }

}
