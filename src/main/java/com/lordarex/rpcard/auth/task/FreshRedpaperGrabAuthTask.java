/*
 * Sends an authenticated MartianGrabFreshRedpaperParams request through AuthTask and reads the
 * reply as MartianGrabCoins.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.response.MartianGrabCoins;
import com.lordarex.rpcard.request.auth.MartianGrabFreshRedpaperParams;

public abstract class FreshRedpaperGrabAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    // A reply that is not MartianGrabCoins throws ClassCastException here; a null reply casts
    // without error and is refused by validateFreshRedpaperGrab.
    return validateFreshRedpaperGrab((MartianGrabCoins) result);
  }

  public FreshRedpaperGrabAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianGrabFreshRedpaperParams.class,
        MartianGrabCoins.class);
  }

  public boolean validateFreshRedpaperGrab(MartianGrabCoins fresh) {
    if (fresh == null) {
      return false;
    }
    return super.onPreDataRecieved(fresh);
  }
}
