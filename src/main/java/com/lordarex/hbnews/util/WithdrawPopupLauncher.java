/*
 * Passes the calling activity and gravity value unchanged to MartianWithdrawPopupActivity.launch.
 */
package com.lordarex.hbnews.util;

import com.lordarex.hbnews.activity.MartianWithdrawPopupActivity;
import com.lordarex.libmars.activity.MartianActivity;

public class WithdrawPopupLauncher {

  public static void openWithdrawPopup(MartianActivity activity, int gravity) {
    MartianWithdrawPopupActivity.launch(activity, gravity);
  }
  
}
