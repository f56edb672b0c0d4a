/*
 * Base for auth tasks that load a HistoryDepositList. The constructor passes the RPAuthManager
 * instance and the request and response classes to AuthTask. Data received early is cast and
 * checked by handleHistoryDeposit.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianGetHistoryDepositParams;
import com.lordarex.rpcard.response.HistoryDepositList;

public abstract class HistoryDepositTask extends AuthTask {
  @Override
  public boolean onPreDataRecieved(Object data) {
    return handleHistoryDeposit((HistoryDepositList) data);
  }

  public HistoryDepositTask(MartianActivity context) {
    super(context, RPAuthManager.onStart(), MartianGetHistoryDepositParams.class, HistoryDepositList.class);
  }

  /**
   * Both a null response and a null getHistoryDepositList() give false. An empty list is not
   * rejected here and reaches AuthTask.
   */
  public boolean handleHistoryDeposit(HistoryDepositList userData) {
    if (userData == null || userData.getHistoryDepositList() == null) {
      return false;
    }
    return super.onPreDataRecieved(userData);
  }

}
