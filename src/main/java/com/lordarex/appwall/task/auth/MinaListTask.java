package com.lordarex.appwall.task.auth;

import com.lordarex.appwall.request.auth.MartianGetMinaListParams;
import com.lordarex.appwall.response.MiDongMinaList;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.auth.task.AuthTask;

/**
 * The user's WeChat mini-program tasks.
 */
public abstract class MinaListTask extends AuthTask {

  public MinaListTask(MartianActivity activity) {
    super(activity, RPAuthManager.onStart(), MartianGetMinaListParams.class, MiDongMinaList.class);
  }

  @Override
  public boolean onPreDataRecieved(Object data) {
    MiDongMinaList result = (MiDongMinaList) data;
    // Only a null reply is rejected; its contents are passed on unchecked.
    if (result == null) {
      return false;
    }
    return super.onPreDataRecieved(result);
  }
}
