/*
 * Typed AuthGetTask for MartianBindMiPushTokenParams returning MartianMiPushToken, so it inherits
 * the login check, uid and token injection and 205 handling, while subclasses still supply
 * onError.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianBindMiPushTokenParams;
import com.lordarex.rpcard.response.MartianMiPushToken;

public abstract class BindMiPushTokenAuthTask extends
    AuthGetTask<MartianBindMiPushTokenParams, MartianMiPushToken> {

  public BindMiPushTokenAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianBindMiPushTokenParams.class,
        MartianMiPushToken.class);
  }
}
