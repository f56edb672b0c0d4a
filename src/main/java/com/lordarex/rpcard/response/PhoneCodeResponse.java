/*
 * Holds the expiry time and the minimum interval between requests for a phone code, both named in
 * seconds; each getter reads an unset or null value as 0.
 */
package com.lordarex.rpcard.response;

public class PhoneCodeResponse {
  private Integer expireSeconds;
  private Integer requestIntervalSeconds;

  public int getExpireSeconds() {
    return expireSeconds == null ? 0 : expireSeconds;
  }

  public void setExpireSeconds(Integer expireSeconds) {
    this.expireSeconds = expireSeconds;
  }

  public int getRequestIntervalSeconds() {
    return requestIntervalSeconds == null ? 0 : requestIntervalSeconds;
  }

  public void setRequestIntervalSeconds(Integer requestIntervalSeconds) {
    this.requestIntervalSeconds = requestIntervalSeconds;
  }
}
