// Stand-in for the offer-wall task SDK's (ml.sd.ugt) WeChat-fans task manager.
package ml.sd.ugt.core.task;

import android.content.Context;

public class FansTaskManager {

  private static FansTaskManager instance;

  private FansTaskManager() {
  }

  public static synchronized FansTaskManager getInstance(Context context) {
    if (instance == null) {
      instance = new FansTaskManager();
    }
    return instance;
  }

  public void release() {
    synchronized (FansTaskManager.class) {
      instance = null;
    }
  }
}
