package com.lordarex.rpcard.request;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;
import com.lordarex.rpauth.request.MartianRPHttpGetParams;

/**
 * Logs in with a phone number and its SMS code.
 */
public class MartianPhoneLoginParams extends MartianRPHttpGetParams {

  @QueryParam
  private String phone;

  @QueryParam
  private String code;

  /**
   * The activity sets the phone only after PhoneValidator accepts it, and sets the code only when
   * it is not empty.
   */
  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setCode(String code) {
    this.code = code;
  }

  @Override
  public String getRequestMethod() {
    return "phone_login.do";
  }
}
