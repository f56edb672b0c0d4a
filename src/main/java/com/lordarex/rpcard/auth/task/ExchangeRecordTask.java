/*
 * Base for auth tasks that load a MartianExchangeRecord. The constructor gives AuthTask the
 * RPAuthManager instance, the request params class and the response class. The pre-receive hook
 * narrows the data and hands it to handleExchangeRecord.
 */
package com.lordarex.rpcard.auth.task;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpcard.request.auth.MartianGetExchangeRecordParams;
import com.lordarex.rpcard.response.MartianExchangeRecord;

public abstract class ExchangeRecordTask extends AuthTask {

  @Override
  public boolean onPreDataRecieved(Object data) {
    return handleExchangeRecord((MartianExchangeRecord) data);
  }

  public ExchangeRecordTask(MartianActivity context) {
    super(context, RPAuthManager.onStart(), MartianGetExchangeRecordParams.class, MartianExchangeRecord.class);
  }

  /**
   * Stops with false when the record is null; otherwise defers to AuthTask.
   */
  public boolean handleExchangeRecord(MartianExchangeRecord userData) {
    if (userData == null) {
      return false;
    }
    return super.onPreDataRecieved(userData);
  }

}
