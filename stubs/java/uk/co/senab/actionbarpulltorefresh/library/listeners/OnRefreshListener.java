// Stand-in for ActionBar-PullToRefresh (not served by any registry): called when the user's pull
// starts a refresh. The obfuscated ...library.a.b_2 is this interface: a(View) = onRefreshStarted.
package uk.co.senab.actionbarpulltorefresh.library.listeners;

import android.view.View;

public interface OnRefreshListener {

  void onRefreshStarted(View view);
}
