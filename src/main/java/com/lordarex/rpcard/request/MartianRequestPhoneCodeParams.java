package com.lordarex.rpcard.request;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;
import com.lordarex.rpauth.request.MartianRPHttpGetParams;

/**
 * Asks for an SMS login code for a phone number.
 */
public class MartianRequestPhoneCodeParams extends MartianRPHttpGetParams {

  @QueryParam
  private String phone;

  /**
   * The activity sets the phone only after it passes PhoneValidator and is trimmed.
   */
  public void setPhone(String phone) {
    this.phone = phone;
  }

  @Override
  public String getRequestMethod() {
    return "request_phone_code.do";
  }
}
