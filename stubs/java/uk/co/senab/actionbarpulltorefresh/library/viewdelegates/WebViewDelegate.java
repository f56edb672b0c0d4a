// Stand-in for ActionBar-PullToRefresh: a web page is ready for a pull when it is scrolled to its
// top. The obfuscated ...library.c.d_2 is this class.
package uk.co.senab.actionbarpulltorefresh.library.viewdelegates;

import android.view.View;

public class WebViewDelegate implements ViewDelegate {

  @Override
  public boolean isReadyForPull(View view, float x, float y) {
    return view.getScrollY() <= 0;
  }
}
