/*
 * Callbacks for a status code and for per-content progress, pause, resume and cancel, each keyed
 * by contentId.
 */
package ads.bridge;

public interface ProgressListener {
   void onStatus(int status);
   void onUpdate(int contentId, long tag, long counter, int ratio, long duration);
   void onPause(int contentId);
   void onResume(int contentId);
   void onCancel(int contentId);
}
