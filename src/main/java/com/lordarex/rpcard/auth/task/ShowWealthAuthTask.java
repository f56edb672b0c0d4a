/*
 * Sends an authenticated MartianShowWealthParams request through AuthTask and reads the reply as
 * WealthCoins.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianShowWealthParams;
import com.lordarex.rpcard.response.WealthCoins;

public abstract class ShowWealthAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateWealth((WealthCoins) result);
  }

  public ShowWealthAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianShowWealthParams.class, WealthCoins.class);
  }

  /**
   * A null WealthCoins returns false; any non-null value is judged by the inherited
   * onPreDataRecieved.
   */
  public boolean validateWealth(WealthCoins wealth) {
    if (wealth == null) {
      return false;
    }
    return super.onPreDataRecieved(wealth);
  }
}
