/*
 * Base for HTTP tasks that need the user's uid and token. Before a parallel or a blocking run,
 * setAuth copies both from the user manager into the params. When no user is logged in, nothing is
 * sent and an error with code 205 goes straight to onInvalidTokenResult. Server errors with the
 * same code take that path too, and all other errors go to the subclass's onErrorResult.
 */
package com.lordarex.hbnews.libnews.task.auth;

import com.lordarex.hbnews.libnews.request.auth.RPNewsAuthParams;
import com.lordarex.libcomm.parser.ErrorResult;
import com.lordarex.libcomm.parser.Result;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUser;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianHttpTask;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.utils.MartianLoginActivityBuilder;

public abstract class RPNewsAuthHttpTask<Params extends RPNewsAuthParams, Data>
extends MartianHttpTask<Params, Data> {
  /**
   * One code covers both the local no-login case and the server's rejection of the token.
   */
  public static final int INVALID_TOKEN_ERRCODE = 205;

  private MartianActivity activity;
  private MartianIUserManager rpUserManager;

  public RPNewsAuthHttpTask(MartianActivity activity,
      MartianIUserManager rpUserManager,
      Class<Params> paramsType, MartianJsonParser<Data> parser) {
    super(paramsType, parser);
    this.activity = activity;
    this.rpUserManager = rpUserManager;
  }

  @Override
  public void executeParallel() {
    if (!setAuth(rpUserManager)) {
      onInvalidTokenResult(new ErrorResult(INVALID_TOKEN_ERRCODE,
          "Local uid or token info is null."));
      return;
    }
    super.executeParallel();
  }

  @Override
  public Result executeBlocking() {
    Result result = null;
    // When not logged in, the blocking call returns a local ErrorResult and runs the invalid-token
    // handling instead of sending the request.
    if (!setAuth(rpUserManager)) {
      result = new ErrorResult(INVALID_TOKEN_ERRCODE,
              "Local uid or token info is null.");
      onInvalidTokenResult((ErrorResult)result);
    } else {
      result = super.executeBlocking();
    }
    return result;
  }

  /**
   * Returns false and leaves the params untouched when no user is logged in.
   */
  private boolean setAuth(MartianIUserManager rpUserManager) {
    if (!rpUserManager.isLogin()) {
      return false;
    }
    MartianIUser user = rpUserManager.getUser();
    getParams().setUid(user.getUid());
    getParams().setToken(user.getToken());
    return true;
  }

  @Override
  public void onResultError(ErrorResult error) {
    if (error.getErrorCode() == INVALID_TOKEN_ERRCODE) {
      onInvalidTokenResult(error);
    } else {
      onErrorResult(error);
    }
  }

  protected final void onInvalidTokenResult(ErrorResult result) {
    // With a null activity, nothing is done, and the user is not logged out either.
    if (activity != null) {
      // Logout rp user manager and prompt relogin.
      rpUserManager.logout();
      activity.showMsg("请登录后再进行此操作");

      MartianLoginActivityBuilder.buildLoginDialog(activity);
    }
  }

  protected abstract void onErrorResult(ErrorResult result);
}
