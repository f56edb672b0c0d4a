/*
 * Sends an authenticated MartianActiveRedpaperCardParams request through AuthTask and reads the
 * reply as a RedpaperCard.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianActiveRedpaperCardParams;
import com.lordarex.rpcard.response.RedpaperCard;

public abstract class ActiveRedpaperCardAuthTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object result) {
    // A reply of any other type throws ClassCastException here, while a null reply casts without
    // error and is then refused by validateRedpaperCard.
    return validateRedpaperCard((RedpaperCard) result);
  }

  public ActiveRedpaperCardAuthTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianActiveRedpaperCardParams.class,
        RedpaperCard.class);
  }

  public boolean validateRedpaperCard(RedpaperCard item) {
    if (item == null) {
      return false;
    }
    return super.onPreDataRecieved(item);
  }
}
