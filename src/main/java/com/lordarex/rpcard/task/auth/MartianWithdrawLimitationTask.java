/*
 * Declares an abstract authenticated HTTP task that fetches withdraw limitations, parsed from JSON
 * into WithdrawLimitation, using the shared user manager singleton.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianWithdrawLimitationParams;
import com.lordarex.rpcard.response.WithdrawLimitation;

public abstract class MartianWithdrawLimitationTask extends
    MartianAuthHttpTask<MartianWithdrawLimitationParams, WithdrawLimitation> {

  public MartianWithdrawLimitationTask(MartianActivity activity) {
    super(activity, MartianIUserManager.getInstance(), MartianWithdrawLimitationParams.class,
        new MartianJsonParser<WithdrawLimitation>(WithdrawLimitation.class));
  }

  @Override
  public boolean onPreDataRecieved(WithdrawLimitation data) {
    // Rejects a null limitation by returning false. Any parsed object, whatever its field values,
    // is handed to the superclass check.
    if (data == null) {
      return false;
    }
    return super.onPreDataRecieved(data);
  }

}
