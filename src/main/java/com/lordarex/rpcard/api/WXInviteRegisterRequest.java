/*
 * Request without credentials that sends WX invite register params and maps the reply to
 * MartianRPUser, with no validation added here.
 */
package com.lordarex.rpcard.api;

import com.lordarex.rpauth.request.ParallelRequest;
import com.lordarex.rpauth.response.MartianRPUser;
import com.lordarex.rpcard.request.MartianWXInviteRegisterParams;

public abstract class WXInviteRegisterRequest extends
    ParallelRequest<MartianWXInviteRegisterParams, MartianRPUser> {

  public WXInviteRegisterRequest() {
    super(MartianWXInviteRegisterParams.class, MartianRPUser.class);
  }
}
