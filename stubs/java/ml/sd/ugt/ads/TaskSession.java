// Stand-in for the offer-wall task SDK's (ml.sd.ugt) task session, started and ended by the fans
// screen; it keeps nothing.
package ml.sd.ugt.ads;

import android.content.Context;

public class TaskSession {

  private static final TaskSession INSTANCE = new TaskSession();

  private TaskSession() {
  }

  public static TaskSession getInstance(Context context) {
    return INSTANCE;
  }

  public void start() {
  }

  public void end() {
  }
}
