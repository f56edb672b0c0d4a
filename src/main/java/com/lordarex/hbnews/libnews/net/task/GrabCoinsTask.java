package com.lordarex.hbnews.libnews.net.task;

import com.lordarex.libcomm.error.ApiError;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.response.MartianGrabCoins;
import com.lordarex.rpcard.auth.task.AuthTask;
import com.lordarex.rpcard.request.auth.MartianAuthParams;

/**
 * Reading reward of a search result page (grab_coins.do), answered with MartianGrabCoins; a
 * missing login goes to the login prompt like every AuthTask.
 */
public abstract class GrabCoinsTask extends AuthTask {

  public GrabCoinsTask(MartianActivity activity) {
    // RPAuthManager.onStart() is passed as the second argument. Requests use GrabCoinsParams, and
    // answers decode as MartianGrabCoins.
    super(activity, RPAuthManager.onStart(), GrabCoinsParams.class, MartianGrabCoins.class);
  }

  @Override
  protected void onError(ErrorResult error) {
    // Every error is handed on as an ApiError with the same code and message.
    onErrorReceived(new ApiError(error.getCode(), error.getMessage()));
  }

  protected abstract void onErrorReceived(ApiError error);

  public static class GrabCoinsParams extends MartianAuthParams {

    @Override
    public String getAuthMethod() {
      // The request path of this call.
      return "grab_coins.do";
    }
  }
}
