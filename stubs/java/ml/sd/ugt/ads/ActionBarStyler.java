// Stand-in for the offer-wall task SDK's (ml.sd.ugt) action bar styling; it keeps nothing.
package ml.sd.ugt.ads;

import android.content.Context;

public class ActionBarStyler {

  private static final ActionBarStyler INSTANCE = new ActionBarStyler();

  private ActionBarStyler() {
  }

  public static ActionBarStyler getInstance(Context context) {
    return INSTANCE;
  }

  public void setTitle(String title) {
  }

  public void setColor(int color) {
  }
}
