/*
 * Declares an abstract authenticated HTTP task that requests a redpaper card list, parsed from
 * JSON into RedpaperCardList, using the shared user manager singleton. Subclasses supply the
 * remaining callbacks.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianGetRedpaperCardsParams;
import com.lordarex.rpcard.response.RedpaperCardList;

public abstract class MartianGetRedpaperCardsTask extends
    MartianAuthHttpTask<MartianGetRedpaperCardsParams, RedpaperCardList> {

  public MartianGetRedpaperCardsTask(MartianActivity activity) {
    super(activity, MartianIUserManager.getInstance(), MartianGetRedpaperCardsParams.class,
        new MartianJsonParser<RedpaperCardList>(RedpaperCardList.class));
  }

  @Override
  public boolean onPreDataRecieved(RedpaperCardList data) {
    // Rejects both a missing response and one whose card list is null by returning false, so the
    // superclass check runs only on a populated list.
    if (data == null || data.getRedpaperCards() == null) {
      return false;
    }
    return super.onPreDataRecieved(data);
  }
}
