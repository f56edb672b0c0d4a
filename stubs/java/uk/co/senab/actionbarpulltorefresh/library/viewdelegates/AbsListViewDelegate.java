// Stand-in for ActionBar-PullToRefresh: a list is ready for a pull when it is empty or shows its
// first item at the top. The obfuscated ...library.c.a_2 is this class.
package uk.co.senab.actionbarpulltorefresh.library.viewdelegates;

import android.view.View;
import android.widget.AbsListView;

public class AbsListViewDelegate implements ViewDelegate {

  @Override
  public boolean isReadyForPull(View view, float x, float y) {
    AbsListView list = (AbsListView) view;
    if (list.getCount() == 0 || list.getChildCount() == 0) {
      return true;
    }
    // x and y are ignored here. The library also refuses a pull that starts on an always-visible
    // fast-scroll bar.
    return list.getFirstVisiblePosition() == 0
        && list.getChildAt(0).getTop() >= list.getPaddingTop();
  }
}
