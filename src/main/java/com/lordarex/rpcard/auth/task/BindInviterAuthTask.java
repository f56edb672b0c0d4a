/*
 * Sends an authenticated MartianBindInviterParams request through AuthTask and reads the reply as
 * an InviterBonus.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianBindInviterParams;
import com.lordarex.rpcard.response.InviterBonus;

public abstract class BindInviterAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    return validateInviterBonus((InviterBonus) result);
  }

  public BindInviterAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianBindInviterParams.class, InviterBonus.class);
  }

  /**
   * A null bonus returns false without calling the superclass; any non-null bonus gets whatever
   * the inherited onPreDataRecieved decides.
   */
  public boolean validateInviterBonus(InviterBonus bonus) {
    if (bonus == null) {
      return false;
    }
    return super.onPreDataRecieved(bonus);
  }
}
