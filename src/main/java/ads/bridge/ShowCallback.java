package ads.bridge;

/**
 * Result of starting a task: onDismiss once WeChat has been opened, onFailure with
 * AdManager's ERROR_* code otherwise.
 */
public interface ShowCallback {
   /**
    * Called on the caller's thread, before sendRecordWithCallback returns.
    */
   void onFailure(int error);
   void onDismiss();
}
