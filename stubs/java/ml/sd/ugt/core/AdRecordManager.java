// Stand-in for the offer-wall task SDK's (ml.sd.ugt) record manager: keeps the user id and the
// enabled flag. The offer wall has no offers, so showing it shows nothing.
// (The obfuscated ml.sd.ugt.c.d_2 is this class: a(Context) = getInstance, a(String) = setUserId.)
package ml.sd.ugt.core;

import android.content.Context;

public class AdRecordManager {

  private static AdRecordManager instance;

  private String userId;
  private boolean enabled;
  private boolean initialised;

  private AdRecordManager() {
  }

  public static synchronized AdRecordManager getInstance(Context context) {
    if (instance == null) {
      instance = new AdRecordManager();
    }
    return instance;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void init() {
    initialised = true;
  }

  public void showOfferWall() {
  }
}
