// Stand-in for the offer-wall task SDK's bootstrap (app.tasks), which no registry serves:
// starting it does nothing.
package app.tasks;

import android.content.Context;

public class TaskManager {

  private static final TaskManager INSTANCE = new TaskManager();

  private TaskManager() {
  }

  public static TaskManager getInstance(Context context) {
    return INSTANCE;
  }

  public void start(String appId, String appKey, boolean debug) {
  }
}
