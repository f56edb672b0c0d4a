/*
 * Typed AuthGetTask for MartianBindBDPushTokenParams returning MartianBDPushToken, so it inherits
 * the login check, uid and token injection and 205 handling, while subclasses still supply
 * onError.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianBindBDPushTokenParams;
import com.lordarex.rpcard.response.MartianBDPushToken;

public abstract class BindBDPushTokenAuthTask extends
    AuthGetTask<MartianBindBDPushTokenParams, MartianBDPushToken> {

  public BindBDPushTokenAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianBindBDPushTokenParams.class,
        MartianBDPushToken.class);
  }
}
