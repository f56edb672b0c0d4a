// Stand-in for the offer-wall / WeChat-fans task SDK (ml.sd.ugt), which no registry serves: the
// SDK's root object, released when the home screen closes.
package ml.sd.ugt.core;

import android.content.Context;

public class SdkManager {

  private static SdkManager instance;

  private SdkManager() {
  }

  public static synchronized SdkManager getInstance(Context context) {
    if (instance == null) {
      instance = new SdkManager();
    }
    return instance;
  }

  /** The user the SDK's task records belong to; kept by nothing here. */
  public void setUserId(String userId) {
  }

  public void release() {
    synchronized (SdkManager.class) {
      instance = null;
    }
  }
}
