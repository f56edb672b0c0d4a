package ads.bridge;

/**
 * Result of a task-page load: the page, a failed request (onClosed) or an error code from the
 * server.
 */
public interface LoadListener3 {
   /**
    * From AdManager the page is never null, though it may be empty.
    */
   void onLoaded(ResultPage result);
   void onClosed();
   void onError(int error);
}
