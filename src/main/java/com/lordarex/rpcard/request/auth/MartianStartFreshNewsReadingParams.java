/*
 * Returns the start_fresh_news_reading_task.do path and declares no query fields of its own.
 */
package com.lordarex.rpcard.request.auth;

public class MartianStartFreshNewsReadingParams extends MartianAuthParams {

  public MartianStartFreshNewsReadingParams() {
  }

  @Override
  public String getAuthMethod() {
    return "start_fresh_news_reading_task.do";
  }
}
