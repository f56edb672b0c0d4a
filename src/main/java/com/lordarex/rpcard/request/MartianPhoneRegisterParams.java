package com.lordarex.rpcard.request;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;
import com.lordarex.rpauth.request.MartianRPHttpGetParams;

/**
 * Registers a phone number with its SMS code, and an inviter when one was given.
 */
public class MartianPhoneRegisterParams extends MartianRPHttpGetParams {

  @QueryParam
  private String phone;

  @QueryParam
  private String code;

  /**
   * This is boxed, so it stays null when the invite field held no number. It is a Long here, while
   * bind_inviter.do takes an invite code as a String.
   */
  @QueryParam
  private Long inviter;

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setInviter(Long inviter) {
    this.inviter = inviter;
  }

  @Override
  public String getRequestMethod() {
    return "phone_register.do";
  }
}
