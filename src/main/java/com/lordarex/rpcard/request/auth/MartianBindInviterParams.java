package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

/**
 * Binds the user to the inviter of the given invite code.
 */
public class MartianBindInviterParams extends MartianAuthParams {

  /**
   * The code is sent as typed, as a String, unlike the Long inviter of phone registration.
   */
  @QueryParam
  private String inviteCode;

  public void setInviteCode(String inviteCode) {
    this.inviteCode = inviteCode;
  }

  @Override
  public String getAuthMethod() {
    return "bind_inviter.do";
  }
}
