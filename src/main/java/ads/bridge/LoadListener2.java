/*
 * Callbacks for a card load: start, an int error code, or the loaded CardSet with its Context.
 */
package ads.bridge;

import android.content.Context;

public interface LoadListener2 {
   void onStart();
   void onError(int err);
   void onLoaded(Context context, CardSet cardSet);
}
