/*
 * Request without credentials that sends phone register params and yields a MartianRPUser,
 * rejecting a null user.
 */
package com.lordarex.rpcard.api;

import com.lordarex.rpauth.request.ParallelRequest;
import com.lordarex.rpauth.response.MartianRPUser;
import com.lordarex.rpcard.request.MartianPhoneRegisterParams;

public abstract class PhoneRegisterRequest extends
    ParallelRequest<MartianPhoneRegisterParams, MartianRPUser> {

  public PhoneRegisterRequest() {
    super(MartianPhoneRegisterParams.class, MartianRPUser.class);
  }

  @Override
  public boolean onPreDataRecieved(MartianRPUser result) {
    return validateUser(result);
  }
  

  /**
   * Only null is rejected here, and no field of the user is checked before the superclass decides.
   */
  public boolean validateUser(MartianRPUser result) {
    if (result == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }

}
