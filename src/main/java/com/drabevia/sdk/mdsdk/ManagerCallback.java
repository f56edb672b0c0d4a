package com.drabevia.sdk.mdsdk;

import android.text.TextUtils;

/**
 * Init result handler: initialized is true only after a non-empty response.
 */
final class ManagerCallback
  implements ResultCallback
{
  private AdManager manager;

  ManagerCallback(AdManager paramAdManager)
  {
    this.manager = paramAdManager;
  }

  @Override
  final public void onComplete()
  {
    this.manager.initialized = false;
  }

  @Override
  final public void onSuccess(String paramString)
  {
    // An empty response keeps the previous extraParams but still sets initialized to false.
    if (!(TextUtils.isEmpty(paramString)))
    {
      this.manager.extraParams = paramString;
    }

    this.manager.initialized = (!(TextUtils.isEmpty(paramString)));
  }

  /**
   * Failure leaves initialized unchanged.
   */
  @Override
  public final void onFailure(String message) {

  }
}
