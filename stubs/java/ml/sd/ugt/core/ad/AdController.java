// Stand-in for the offer-wall task SDK's (ml.sd.ugt) ad controller, released when the home screen
// closes.
package ml.sd.ugt.core.ad;

import android.content.Context;

public class AdController {

  private static AdController instance;

  private AdController() {
  }

  public static synchronized AdController getInstance(Context context) {
    if (instance == null) {
      instance = new AdController();
    }
    return instance;
  }

  public void release() {
    synchronized (AdController.class) {
      instance = null;
    }
  }
}
