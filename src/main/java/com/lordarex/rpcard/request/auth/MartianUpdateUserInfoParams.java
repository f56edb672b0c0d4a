package com.lordarex.rpcard.request.auth;

/**
 * Updates the user profile.
 */
public class MartianUpdateUserInfoParams extends MartianAuthParams {

  @Override
  public String getAuthMethod() {
    // This declares no query params beyond the inherited uid and token.
    return "update_user_info.do";
  }
}
