/*
 * Runs authenticated requests whose params extend MartianRPAuthGetParams. Before each parallel or
 * blocking run it copies the stored uid and token from the RPAuthManager into getParams(). When no
 * user is logged in, the request is not sent and a 205 ErrorResult goes to handleNotLoggedIn
 * instead. A server error carrying 205 takes the same route, and every other error reaches the
 * subclass's onError.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.result.Result;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.AuthToken;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.request.ParallelRequest;
import com.lordarex.rpcard.helper.LoginLauncher;
import com.lordarex.rpcard.request.auth.MartianRPAuthGetParams;

public abstract class AuthGetTask<Params extends MartianRPAuthGetParams, Data>
    extends ParallelRequest<Params, Data> {

  /**
   * The same value marks the locally built not-logged-in error and is matched against server
   * errors in onResultError, so both cases are handled alike.
   */
  public static final int AUTH_ERROR_CODE = 205;

  private MartianActivity activity;

  private RPAuthManager authManager;

  public AuthGetTask(
      MartianActivity activity, RPAuthManager authManager,
      Class<Params> clazzParams, Class<Data> clazzData) {
    super(clazzParams, clazzData);
    this.activity = activity;
    this.authManager = authManager;
  }

  @Override
  public void executeParallel() {
    // The uid and token must be in the params before super.executeParallel sends them, and when
    // attaching fails nothing is sent.
    if (!attachAuthInfo(authManager)) {
      handleNotLoggedIn(new ErrorResult(AUTH_ERROR_CODE, "Local uid or token info is null."));
    } else {
      super.executeParallel();
    }
  }

  @Override
  public Result executeBlocking() {
    if (!attachAuthInfo(authManager)) {
      ErrorResult error = new ErrorResult(AUTH_ERROR_CODE, "Local uid or token info is null.");
      handleNotLoggedIn(error);
      // Returning the same error that was passed to handleNotLoggedIn lets a blocking caller see
      // code 205 rather than a server result.
      return error;
    } else {
      return super.executeBlocking();
    }
  }

  // Copies the logged-in user's uid and token into the request params.
  private boolean attachAuthInfo(RPAuthManager authManager) {
    if (!authManager.isLoggedIn()) {
      return false;
    }

    AuthToken authToken = authManager.getToken();

    getParams().setUid(authToken.getUid());
    getParams().setToken(authToken.getToken());
    return true;
  }

  @Override
  public void onResultError(ErrorResult error) {
    if (error.getCode() == AUTH_ERROR_CODE) {
      handleNotLoggedIn(error);
    } else {
      onError(error);
    }
  }

  // Drops the local session and asks the user to log in again.
  protected final void handleNotLoggedIn(ErrorResult error) {
    // With a null activity the method does nothing at all, so the session is not logged out
    // either.
    if (activity == null) {
      return;
    }
    authManager.logout();
    activity.showMessage("请登录后再进行此操作");
    LoginLauncher.showLoginPopup(activity);
  }

  protected abstract void onError(ErrorResult error);
}
