/*
 * Request without credentials that sends user register params and maps the reply to MartianRPUser,
 * keeping the superclass onPreDataRecieved unchanged.
 */
package com.lordarex.rpcard.api;

import com.lordarex.rpauth.request.ParallelRequest;
import com.lordarex.rpauth.response.MartianRPUser;
import com.lordarex.rpcard.request.MartianRPUserRegisterParams;

public abstract class RPUserRegisterRequest extends
    ParallelRequest<MartianRPUserRegisterParams, MartianRPUser> {

  public RPUserRegisterRequest() {
    super(MartianRPUserRegisterParams.class, MartianRPUser.class);
  }
}
