package com.lordarex.rpauth.response;

/**
 * What a login leaves behind for requests: the user id and the token sent with them.
 */
public interface IAccount {

  /**
   * This is a Long, not a long, so reading it into a primitive throws if it is null.
   */
  Long getUid();

  String getToken();
}
