/*
 * Base for auth tasks that fetch a HistoryCoinsList. The constructor wires the RPAuthManager
 * instance and the request and response classes into AuthTask. Data is cast and validated by
 * handleHistoryCoins before the base hook sees it.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianGetHistoryCoinsParams;
import com.lordarex.rpcard.response.HistoryCoinsList;

public abstract class HistoryCoinsTask extends AuthTask {
  @Override
  public boolean onPreDataRecieved(Object data) {
    return handleHistoryCoins((HistoryCoinsList) data);
  }

  public HistoryCoinsTask(MartianActivity context) {
    super(context, RPAuthManager.onStart(), MartianGetHistoryCoinsParams.class, HistoryCoinsList.class);
  }

  /**
   * Returns false when the response or its inner list is null. An empty but non-null list still
   * goes on to the base handler.
   */
  public boolean handleHistoryCoins(HistoryCoinsList userData) {
    if (userData == null || userData.getHistoryCoinsList() == null) {
      return false;
    }
    return super.onPreDataRecieved(userData);
  }

}
