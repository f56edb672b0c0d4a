/*
 * Request without credentials that sends phone code params and rejects a null reply before the
 * superclass check.
 */
package com.lordarex.rpcard.api;

import com.lordarex.rpauth.request.ParallelRequest;
import com.lordarex.rpcard.request.MartianRequestPhoneCodeParams;
import com.lordarex.rpcard.response.PhoneCodeResponse;

public abstract class PhoneCodeRequest extends
    ParallelRequest<MartianRequestPhoneCodeParams, PhoneCodeResponse> {

  public PhoneCodeRequest() {
    super(MartianRequestPhoneCodeParams.class, PhoneCodeResponse.class);
  }

  @Override
  public boolean onPreDataRecieved(PhoneCodeResponse result) {
    return validatePhoneCodeResponse(result);
  }
  

  /**
   * A non-null reply goes straight to the superclass check with no field inspected.
   */
  public boolean validatePhoneCodeResponse(PhoneCodeResponse result) {
    if (result == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }

}
