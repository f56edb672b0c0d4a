// Stand-in for the offer-wall task SDK's bootstrap (app.tasks), which no registry serves:
// starting it only keeps the given keys.
package app.tasks;

import android.content.Context;

public class TaskManager {

  private static TaskManager instance;

  private String appId;
  private String appKey;
  private boolean debug;

  private TaskManager() {
  }

  public static synchronized TaskManager getInstance(Context context) {
    if (instance == null) {
      instance = new TaskManager();
    }
    return instance;
  }

  public void start(String appId, String appKey, boolean debug) {
    this.appId = appId;
    this.appKey = appKey;
    this.debug = debug;
  }
}
