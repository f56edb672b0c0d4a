// Stand-in for ActionBar-PullToRefresh: tells whether a pullable view is scrolled to its top, so
// that a downward drag on it pulls to refresh. The obfuscated ...library.c.c_2 is this interface.
package uk.co.senab.actionbarpulltorefresh.library.viewdelegates;

import android.view.View;

public interface ViewDelegate {

  /** x and y are the touch position inside the view. */
  boolean isReadyForPull(View view, float x, float y);
}
