// Stand-in for the offer-wall task SDK's (ml.sd.ugt) record manager. The offer wall has no offers:
// setting it up keeps nothing, and showing it shows nothing.
// (The obfuscated ml.sd.ugt.c.d_2 is this class: a(Context) = getInstance, a(String) = setUserId.)
package ml.sd.ugt.core;

import android.content.Context;

public class AdRecordManager {

  private static final AdRecordManager INSTANCE = new AdRecordManager();

  private AdRecordManager() {
  }

  public static AdRecordManager getInstance(Context context) {
    return INSTANCE;
  }

  public void setUserId(String userId) {
  }

  public void setEnabled(boolean enabled) {
  }

  public void init() {
  }

  public void showOfferWall() {
  }
}
