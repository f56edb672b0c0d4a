/*
 * Opens MartianPhonePopupLoginActivity for a result, either under a fixed request code or one the
 * caller supplies.
 */
package com.lordarex.rpcard.helper;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpcard.activity.MartianPhonePopupLoginActivity;

public class LoginLauncher {

  /**
   * Always uses request code 10001, so the result handling must match that code.
   */
  public static void showLoginPopup(MartianActivity context) {
    context.openActivityForResult(MartianPhonePopupLoginActivity.class, 10001);
  }

  public static void showLoginPopupForResult(MartianActivity context, int requestCode) {
    context.openActivityForResult(MartianPhonePopupLoginActivity.class, requestCode);
  }

}
