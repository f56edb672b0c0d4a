/*
 * Generic base for requests whose params carry a user id and a token. Both execution paths copy
 * these from the auth manager into the params just before they run the request.
 */
package com.lordarex.rpcard.api;

import com.lordarex.libcomm.result.Result;
import com.lordarex.rpauth.AuthToken;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.request.ParallelRequest;
import com.lordarex.rpcard.request.MartianAuthoptParams;

public abstract class AuthorizedRequest<Params extends MartianAuthoptParams, Data>
    extends ParallelRequest<Params, Data> {
  
  /**
   * Read again at each execution, so a login made after this request was built still reaches the
   * next execute call.
   */
  private RPAuthManager credentials;
  
  public AuthorizedRequest(RPAuthManager credentials, Class<Params> paramsClass,
      Class<Data> resultClass) {
    super(paramsClass, resultClass);
    this.credentials = credentials;
  }

  @Override
  public void executeParallel() {
    attachCredentials(credentials);
    super.executeParallel();
  }
  
  @Override
  public Result executeBlocking() {
    attachCredentials(credentials);
    return super.executeBlocking();
  }

  // Adds uid and token to the params when the user is logged in
  private void attachCredentials(RPAuthManager credentials) {
    // When logged out, the params keep whatever uid and token they already had, because nothing is
    // cleared here.
    if (!credentials.isLoggedIn()) {
      return;
    }
    AuthToken token = credentials.getToken();
    getParams().setUid(token.getUid());
    getParams().setToken(token.getToken());
  }
}
