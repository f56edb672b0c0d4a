// Stand-in for the offer-wall task SDK's (ml.sd.ugt) tip styling: keeps nothing.
package ml.sd.ugt.core;

import android.content.Context;

public class AdTipManager {

  private static AdTipManager instance;

  private AdTipManager() {
  }

  public static synchronized AdTipManager getInstance(Context context) {
    if (instance == null) {
      instance = new AdTipManager();
    }
    return instance;
  }

  public void setTitle(String title) {
  }

  public void setThemeColor(int color) {
  }
}
