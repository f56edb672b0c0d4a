/*
 * Declares an abstract authenticated HTTP task that grabs a fresh redpaper, parsing the JSON reply
 * into MartianGrabCoins, with credentials drawn from the shared user manager singleton.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.response.MartianGrabCoins;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianGrabFreshRedpaperParams;

public abstract class MartianGrabFreshRedpaperTask extends
    MartianAuthHttpTask<MartianGrabFreshRedpaperParams, MartianGrabCoins> {

  public MartianGrabFreshRedpaperTask(MartianActivity activity) {
    super(activity, MartianIUserManager.getInstance(), MartianGrabFreshRedpaperParams.class,
        new MartianJsonParser<MartianGrabCoins>(MartianGrabCoins.class));
  }

  @Override
  public boolean onPreDataRecieved(MartianGrabCoins data) {
    // A null parse result returns false before the superclass is asked. Only non-null coin data
    // reaches super.onPreDataRecieved.
    if (data == null) {
      return false;
    }
    return super.onPreDataRecieved(data);
  }

}
