/*
 * Base for auth tasks that load a RedpaperCardList. The constructor hands AuthTask the
 * RPAuthManager instance and the request and response classes. The pre-receive hook casts the data
 * and validates it in handleRedpaperCards.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianGetRedpaperCardsParams;
import com.lordarex.rpcard.response.RedpaperCardList;

public abstract class RedpaperCardsTask extends AuthTask {
  @Override
  public boolean onPreDataRecieved(Object data) {
    return handleRedpaperCards((RedpaperCardList) data);
  }

  public RedpaperCardsTask(MartianActivity context) {
    super(context, RPAuthManager.onStart(), MartianGetRedpaperCardsParams.class, RedpaperCardList.class);
  }

  /**
   * A null response or a null getRedpaperCards() returns false. A non-null empty list is forwarded
   * to AuthTask unchanged.
   */
  public boolean handleRedpaperCards(RedpaperCardList userData) {
    if (userData == null || userData.getRedpaperCards() == null) {
      return false;
    }
    return super.onPreDataRecieved(userData);
  }

}
