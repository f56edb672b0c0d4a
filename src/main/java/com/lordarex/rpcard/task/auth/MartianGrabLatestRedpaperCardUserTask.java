/*
 * Declares an abstract authenticated HTTP task that requests the latest redpaper card grab user,
 * parsing the JSON reply into RCGrabUser, with credentials from the shared user manager singleton.
 */
package com.lordarex.rpcard.task.auth;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.MartianIUserManager;
import com.lordarex.rpauth.task.MartianJsonParser;
import com.lordarex.rpcard.request.auth.MartianGrabLatestRedpaperCardUserParams;
import com.lordarex.rpcard.response.RCGrabUser;

public abstract class MartianGrabLatestRedpaperCardUserTask extends
    MartianAuthHttpTask<MartianGrabLatestRedpaperCardUserParams, RCGrabUser> {

  public MartianGrabLatestRedpaperCardUserTask(MartianActivity activity) {
    super(activity, MartianIUserManager.getInstance(),
        MartianGrabLatestRedpaperCardUserParams.class,
        new MartianJsonParser<RCGrabUser>(RCGrabUser.class));
  }

  @Override
  public boolean onPreDataRecieved(RCGrabUser data) {
    // A null RCGrabUser returns false right away. Non-null data is judged by the superclass.
    if (data == null) {
      return false;
    }
    return super.onPreDataRecieved(data);
  }
}
