/*
 * Base for auth tasks that fetch a HistoryMoneyList. The constructor gives AuthTask the
 * RPAuthManager instance, the request params class and the response class. The pre-receive hook
 * casts the data and calls handleHistoryMoney.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianGetHistoryMoneyParams;
import com.lordarex.rpcard.response.HistoryMoneyList;

public abstract class HistoryMoneyTask extends AuthTask {
  @Override
  public boolean onPreDataRecieved(Object data) {
    return handleHistoryMoney((HistoryMoneyList) data);
  }

  public HistoryMoneyTask(MartianActivity context) {
    super(context, RPAuthManager.onStart(), MartianGetHistoryMoneyParams.class, HistoryMoneyList.class);
  }

  /**
   * Requires both the wrapper and its list to be non-null; otherwise it returns false. An empty
   * list still passes through.
   */
  public boolean handleHistoryMoney(HistoryMoneyList userData) {
    if (userData == null || userData.getHistoryMoneyList() == null) {
      return false;
    }
    return super.onPreDataRecieved(userData);
  }

}
