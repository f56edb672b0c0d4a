// Stand-in for the offer-wall task SDK's (ml.sd.ugt) task session: started and ended by the fans
// screen.
package ml.sd.ugt.ads;

import android.content.Context;

public class TaskSession {

  private static TaskSession instance;

  private boolean started;

  private TaskSession() {
  }

  public static synchronized TaskSession getInstance(Context context) {
    if (instance == null) {
      instance = new TaskSession();
    }
    return instance;
  }

  public void start() {
    started = true;
  }

  public void end() {
    started = false;
  }
}
