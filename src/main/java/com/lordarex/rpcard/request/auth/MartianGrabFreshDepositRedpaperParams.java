/*
 * Returns the /grab_deposit_redpaper.do path and declares no query fields of its own.
 */
package com.lordarex.rpcard.request.auth;

public class MartianGrabFreshDepositRedpaperParams extends MartianAuthParams {

  public MartianGrabFreshDepositRedpaperParams() {
  }

  @Override
  public String getAuthMethod() {
    return "/grab_deposit_redpaper.do";
  }
}
