/*
 * Request without credentials that sends phone code captcha params and rejects a null reply.
 */
package com.lordarex.rpcard.api;

import com.lordarex.rpauth.request.ParallelRequest;
import com.lordarex.rpcard.request.MartianRequestPhoneCodeCaptchaParams;
import com.lordarex.rpcard.response.PhoneCodeCaptchaResponse;

public abstract class PhoneCodeCaptchaRequest extends
    ParallelRequest<MartianRequestPhoneCodeCaptchaParams, PhoneCodeCaptchaResponse> {

  public PhoneCodeCaptchaRequest() {
    super(MartianRequestPhoneCodeCaptchaParams.class, PhoneCodeCaptchaResponse.class);
  }

  @Override
  public boolean onPreDataRecieved(PhoneCodeCaptchaResponse result) {
    return validateCaptchaResponse(result);
  }
  

  /**
   * Only the null case is handled here, and any other reply is judged by the superclass
   * onPreDataRecieved, whose result is returned as is.
   */
  public boolean validateCaptchaResponse(PhoneCodeCaptchaResponse result) {
    if (result == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }

}
