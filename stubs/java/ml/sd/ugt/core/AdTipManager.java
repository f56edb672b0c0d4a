// Stand-in for the offer-wall task SDK's (ml.sd.ugt) tip styling: keeps title and theme colour.
package ml.sd.ugt.core;

import android.content.Context;

public class AdTipManager {

  private static AdTipManager instance;

  private String title;
  private int themeColor;

  private AdTipManager() {
  }

  public static synchronized AdTipManager getInstance(Context context) {
    if (instance == null) {
      instance = new AdTipManager();
    }
    return instance;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setThemeColor(int color) {
    this.themeColor = color;
  }
}
