/*
 * Base for authenticated requests whose params extend MartianAuthParams. Before a parallel or
 * blocking run it writes the logged-in user's uid and token into getParams(). If no one is logged
 * in, the request is skipped and a 205 ErrorResult goes to handleNotLoggedIn. A 205 from the
 * server ends the same way, with logout, a message and the login popup, while other errors reach
 * onError.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libcomm.result.Result;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.AuthToken;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.request.ParallelRequest;
import com.lordarex.rpcard.helper.LoginLauncher;
import com.lordarex.rpcard.request.auth.MartianAuthParams;

public abstract class AuthTask<Params extends MartianAuthParams, Data>
    extends ParallelRequest<Params, Data> {

  /**
   * This value is built locally when no login exists and is also matched against server errors, so
   * both lead to handleNotLoggedIn.
   */
  public static final int AUTH_ERROR_CODE = 205;

  private MartianActivity activity;

  private RPAuthManager authManager;

  public AuthTask(
      MartianActivity activity, RPAuthManager authManager,
      Class<Params> clazzParams, Class<Data> clazzData) {
    super(clazzParams, clazzData);
    this.activity = activity;
    this.authManager = authManager;
  }

  @Override
  public void executeParallel() {
    if (!attachAuthInfo(authManager)) {
      handleNotLoggedIn(new ErrorResult(AUTH_ERROR_CODE, "Local uid or token info is null."));
    } else {
      super.executeParallel();
    }
  }

  @Override
  public Result executeBlocking() {
    // A blocking run returns the 205 error directly, after the login prompt, and never calls
    // super.executeBlocking.
    if (!attachAuthInfo(authManager)) {
      ErrorResult error = new ErrorResult(AUTH_ERROR_CODE, "Local uid or token info is null.");
      handleNotLoggedIn(error);
      return error;
    } else {
      return super.executeBlocking();
    }
  }

  // Copies the logged-in user's uid and token into the request params.
  private boolean attachAuthInfo(RPAuthManager authManager) {
    // getToken is read only after isLoggedIn succeeds, and the params stay untouched when it
    // fails.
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
    // Code 205 logs the user out and prompts a new login; every other code goes to onError.
    if (error.getCode() == AUTH_ERROR_CODE) {
      handleNotLoggedIn(error);
    } else {
      onError(error);
    }
  }

  // Drops the local session and asks the user to log in again.
  protected final void handleNotLoggedIn(ErrorResult error) {
    if (activity == null) {
      return;
    }
    // The logout happens before the prompt, so the login popup opens with no local session left.
    authManager.logout();
    activity.showMessage("请登录后再进行此操作");
    LoginLauncher.showLoginPopup(activity);
  }

  protected abstract void onError(ErrorResult error);
}
