/*
 * Updates the shared AdManager's extraParams and initialized flag from the result of a request.
 */
package com.drabevia.sdk.mdsdk;

import android.text.TextUtils;

final class ManagerCallback
  implements ResultCallback
{
  private AdManager manager;

  ManagerCallback(AdManager manager)
  {
    this.manager = manager;
  }

  @Override
  final public void onComplete()
  {
    this.manager.initialized = false;
  }

  @Override
  final public void onSuccess(String response)
  {
    if (!(TextUtils.isEmpty(response)))
    {
      this.manager.extraParams = response;
    }

    // The flag is true only for a non-empty response; an empty one keeps the old extraParams.
    // onComplete also clears the flag.
    this.manager.initialized = (!(TextUtils.isEmpty(response)));
  }

  @Override
  public final void onFailure(String message) {

  }
}
