/*
 * Returns the v2/grab_fresh_redpaper.do path and declares no query fields of its own.
 */
package com.lordarex.rpcard.request.auth;

public class MartianGrabFreshRedpaperParams extends MartianAuthParams {

  public MartianGrabFreshRedpaperParams() {
  }

  @Override
  public String getAuthMethod() {
    return "v2/grab_fresh_redpaper.do";
  }
}
