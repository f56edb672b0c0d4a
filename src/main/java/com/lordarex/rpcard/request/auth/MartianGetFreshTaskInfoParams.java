/*
 * Returns the get_fresh_task_info.do path and adds no query fields.
 */
package com.lordarex.rpcard.request.auth;

public class MartianGetFreshTaskInfoParams extends MartianAuthParams {

  @Override
  public String getAuthMethod() {
    return "get_fresh_task_info.do";
  }
}
