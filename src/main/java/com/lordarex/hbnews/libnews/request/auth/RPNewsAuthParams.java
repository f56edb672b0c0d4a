package com.lordarex.hbnews.libnews.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;
import com.lordarex.libnews.request.MartianRPNewsHttpGetParams;

/**
 * Params of the news-reward calls: the news API plus the logged-in user's token; the path is the
 * call's auth method.
 */
public abstract class RPNewsAuthParams extends MartianRPNewsHttpGetParams {

  @QueryParam
  private String token;

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public abstract String getAuthMethod();

  /**
   * The request path is the subclass's auth method, for example start_video_playing.do. The token
   * goes along as a query parameter.
   */
  @Override
  public String getRequestMethod() {
    return getAuthMethod();
  }
}
