package com.lordarex.rpcard.request;

import com.lordarex.rpauth.request.MartianRPHttpGetParams;

/**
 * Asks for the captcha that guards the SMS code request.
 */
public class MartianRequestPhoneCodeCaptchaParams extends MartianRPHttpGetParams {

  @Override
  public String getRequestMethod() {
    // This declares no query params of its own.
    return "request_phone_code_captcha.do";
  }
}
