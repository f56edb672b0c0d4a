// Stand-in for ActionBar-PullToRefresh: a view that scrolls vertically is ready for a pull when it
// is scrolled to its top. The obfuscated ...library.c.b_2 is this class.
package uk.co.senab.actionbarpulltorefresh.library.viewdelegates;

import android.view.View;

public class ScrollYDelegate implements ViewDelegate {

  @Override
  public boolean isReadyForPull(View view, float x, float y) {
    return view.getScrollY() <= 0;
  }
}
