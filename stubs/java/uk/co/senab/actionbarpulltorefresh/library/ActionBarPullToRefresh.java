// Stand-in for ActionBar-PullToRefresh: the entry point that sets up a PullToRefreshLayout.
// The obfuscated ...library.a_2 is this class (a(Activity) = from) and a_2.a_3 is SetupWizard:
// a() = allChildrenArePullable, a(ViewGroup) = insertLayoutInto, a(View[]) =
// theseChildrenArePullable, a(Class, ViewDelegate) = useViewDelegate, a(a.b_2) = listener,
// a(g_2) = options, a(PullToRefreshLayout) = setup.
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

public final class ActionBarPullToRefresh {

  private ActionBarPullToRefresh() {
  }

  public static SetupWizard from(Activity activity) {
    return new SetupWizard(activity);
  }

  public static final class SetupWizard {

    private final Activity activity;
    private OnRefreshListener listener;
    private Options options;
    private boolean allChildrenPullable;
    private final List<View> pullableViews = new ArrayList<>();
    private final Map<Class<?>, ViewDelegate> viewDelegates = new LinkedHashMap<>();
    private ViewGroup insertInto;

    private SetupWizard(Activity activity) {
      this.activity = activity;
    }

    public SetupWizard allChildrenArePullable() {
      allChildrenPullable = true;
      pullableViews.clear();
      return this;
    }

    public SetupWizard theseChildrenArePullable(View... views) {
      allChildrenPullable = false;
      pullableViews.clear();
      for (View view : views) {
        if (view != null) {
          pullableViews.add(view);
        }
      }
      return this;
    }

    public SetupWizard useViewDelegate(Class<?> viewClass, ViewDelegate delegate) {
      viewDelegates.put(viewClass, delegate);
      return this;
    }

    public SetupWizard listener(OnRefreshListener listener) {
      this.listener = listener;
      return this;
    }

    public SetupWizard options(Options options) {
      this.options = options;
      return this;
    }

    /** At setup, the group's children move into the layout, which takes their place. */
    public SetupWizard insertLayoutInto(ViewGroup viewGroup) {
      insertInto = viewGroup;
      return this;
    }

    public void setup(PullToRefreshLayout layout) {
      if (insertInto != null) {
        while (insertInto.getChildCount() > 0) {
          View child = insertInto.getChildAt(0);
          ViewGroup.LayoutParams params = child.getLayoutParams();
          insertInto.removeViewAt(0);
          layout.addView(child, new PullToRefreshLayout.LayoutParams(
              params != null ? params.width : ViewGroup.LayoutParams.MATCH_PARENT,
              params != null ? params.height : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        insertInto.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
      }
      layout.setUp(listener, options, allChildrenPullable, pullableViews, viewDelegates);
    }
  }
}
