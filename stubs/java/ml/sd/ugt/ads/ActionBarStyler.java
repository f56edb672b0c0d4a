// Stand-in for the offer-wall task SDK's (ml.sd.ugt) action bar styling: keeps title and colour.
package ml.sd.ugt.ads;

import android.content.Context;

public class ActionBarStyler {

  private static ActionBarStyler instance;

  private String title;
  private int color;

  private ActionBarStyler() {
  }

  public static synchronized ActionBarStyler getInstance(Context context) {
    if (instance == null) {
      instance = new ActionBarStyler();
    }
    return instance;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setColor(int color) {
    this.color = color;
  }
}
