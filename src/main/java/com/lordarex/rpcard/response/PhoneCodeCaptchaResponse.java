package com.lordarex.rpcard.response;

/**
 * Reply to the captcha request.
 */
public class PhoneCodeCaptchaResponse {
}
