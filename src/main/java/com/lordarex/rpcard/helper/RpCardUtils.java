/*
 * Helpers that start auth tasks on the parallel executor and report back through small callback
 * interfaces. fetchRpAccount loads the account, stores it on the RPAuthManager instance and only
 * then passes it to the caller. claimBonus fills a BParams request from bt and an optional extra
 * string, then signals completion.
 */
package com.lordarex.rpcard.helper;

import com.elrolor.libsupport.StringUtils;
import com.lordarex.libcomm.result.ErrorResult;
import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpauth.RPAuthManager;
import com.lordarex.rpauth.response.MartianRPAccount;
import com.lordarex.rpcard.auth.task.BParamsAuthTask;
import com.lordarex.rpcard.auth.task.RpAccountTask;
import com.lordarex.rpcard.request.auth.BParams;

public class RpCardUtils {

  /**
   * Completion signal with no payload, used by claimBonus.
   */
  public interface DoneCallback {
    void onDone();
  }

  /**
   * Only onAccountLoaded is invoked by the code here.
   */
  public interface AccountCallback {
    void onError(ErrorResult error);
    void onAccountLoaded(MartianRPAccount account);
  }

  /**
   * Returns at once, without touching the callback, when there is no manager or the user is not
   * logged in. A null account result is also dropped, so the callback may never fire.
   */
  public static void fetchRpAccount(MartianActivity context, final AccountCallback callback) {
    RPAuthManager manager = RPAuthManager.onStart();
    if (manager == null || !manager.isLoggedIn()) {
      return;
    }
    RpAccountTask task = new RpAccountTask(context) {
      @Override
      public void onDataReceived(Object result) {
        onAccountLoaded((MartianRPAccount) result);
      }

      public void onAccountLoaded(MartianRPAccount account) {
        if (account == null) {
          return;
        }
        // The account is stored on the manager before the callback runs, so the callback already
        // sees the updated account.
        if (manager != null) {
          manager.onSuccess(account);
        }
        callback.onAccountLoaded(account);
      }

      @Override
      protected void showLoading(boolean isLoading) {

      }

      @Override
      protected void onError(ErrorResult result) {

      }
    };
    task.executeParallel();

  }

  /**
   * A null callback is allowed. onDone fires once the Boolean result arrives, whether it is true
   * or false.
   */
  public static void claimBonus(MartianActivity context, int bt, String extra, final DoneCallback callback) {
    BParamsAuthTask task = new BParamsAuthTask(context) {
      @Override
      public void onDataReceived(Object result) {
        onFlagReceived((Boolean) result);
      }

      public void onFlagReceived(Boolean result) {
        if (callback != null) {
          callback.onDone();
        }
      }

      @Override
      protected void showLoading(boolean isLoading) {

      }

      @Override
      protected void onError(ErrorResult result) {

      }
    };
    // extra is written only when non-empty, so null leaves the params' current extra as it was. bt
    // is always set before the task starts.
    if (!StringUtils.isEmpty(extra)) {
      ((BParams) task.getParams()).setExtra(extra);
    }
    ((BParams) task.getParams()).setBt(bt);
    task.executeParallel();
  }

}
