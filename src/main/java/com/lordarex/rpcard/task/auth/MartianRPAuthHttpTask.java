/*
 * Base for tasks whose requests must carry the logged-in user's uid and token. Before either
 * execution path runs, it copies both from the user manager into the request params, or fails
 * locally with error code 205. Error results from either source with that code go to one handler,
 * which logs out and prompts a login when an activity is present. All other errors go to the
 * subclass's onErrorResult.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libcomm.parser.Result;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUser;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianHttpTask;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianRPAuthGetParams;
import com.lordarex.rpcard.utils.MartianLoginActivityBuilder;

public abstract class MartianRPAuthHttpTask<Params extends MartianRPAuthGetParams, Data> extends
    MartianHttpTask<Params, Data> {

  /**
   * Shared by the local not-logged-in failure and any server error carrying this code. For
   * example, a server result with code 205 goes to onInvalidTokenResult, while code 500 goes to
   * onErrorResult.
   */
  public static final int INVALID_TOKEN_ERRCODE = 205;

  private MartianIUserManager rpUserManager;
  private MartianActivity activity;

  public MartianRPAuthHttpTask(MartianActivity activity, MartianIUserManager userManager,
      Class<Params> cls, MartianJsonParser<Data> parser) {
    super(cls, parser);
    this.activity = activity;
    this.rpUserManager = userManager;
  }

  @Override
  public void executeParallel() {
    // Credentials are written into the params before the request starts. If the user is not logged
    // in, no request is sent and the invalid-token handling runs at once.
    boolean authParam = setAuth(rpUserManager);
    if (!authParam) {
      ErrorResult result = new ErrorResult(INVALID_TOKEN_ERRCODE, "Local uid or token info is null.");
      onInvalidTokenResult(result);
    } else {
      super.executeParallel();
    }
  }

  @Override
  public Result executeBlocking() {
    // Same check as executeParallel. Here the locally built 205 ErrorResult is also returned, so
    // callers get a Result even though nothing was sent.
    boolean authParam = setAuth(rpUserManager);
    Result result;
    if (!authParam) {
      ErrorResult errorResult = new ErrorResult(INVALID_TOKEN_ERRCODE, "Local uid or token info is null.");
      result = errorResult;
      onInvalidTokenResult(errorResult);
    } else {
      result = super.executeBlocking();
    }
    return result;
  }

  /**
   * Returns true only when the manager reports a login. It then overwrites uid and token on the
   * current params on each call.
   */
  private boolean setAuth(MartianIUserManager userManager) {
    if (userManager.isLogin()) {
      MartianIUser user = userManager.getUser();
      getParams().setUid(user.getUid());
      getParams().setToken(user.getToken());
      return true;
    } else {
      return false;
    }
  }

  protected abstract void onErrorResult(ErrorResult result);

  @Override
  public void onResultError(ErrorResult result) {
    if (result.getErrorCode() == INVALID_TOKEN_ERRCODE) {
      onInvalidTokenResult(result);
    } else {
      onErrorResult(result);
    }
  }

  protected final void onInvalidTokenResult(ErrorResult result) {
    // Without an activity nothing happens, not even the logout.
    if (activity == null) {
      return;
    }
    // The user is logged out first, then shown a message and a login dialog built on this
    // activity.
    rpUserManager.logout();
    activity.showMsg("请登录后再进行此操作");
    MartianLoginActivityBuilder.buildLoginDialog(activity);
  }
}
