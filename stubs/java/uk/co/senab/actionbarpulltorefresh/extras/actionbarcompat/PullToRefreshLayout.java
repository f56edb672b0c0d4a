// Stand-in for ActionBar-PullToRefresh's action-bar-compat layout: the library's layout as the app
// imports it.
package uk.co.senab.actionbarpulltorefresh.extras.actionbarcompat;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshLayout
    extends uk.co.senab.actionbarpulltorefresh.library.PullToRefreshLayout {

  public PullToRefreshLayout(Context context) {
    super(context);
  }

  public PullToRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
