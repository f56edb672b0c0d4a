// Stand-in for ActionBar-PullToRefresh (not served by any registry): a layout that watches its
// pullable children; a downward drag on one that its ViewDelegate reports ready (scrolled to the
// top) shows the header and, once the drag covers the refresh distance, starts a refresh and calls
// the OnRefreshListener. ActionBarPullToRefresh.SetupWizard configures it.
package uk.co.senab.actionbarpulltorefresh.library;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.actionbarpulltorefresh.library.listeners.OnRefreshListener;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.AbsListViewDelegate;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ScrollYDelegate;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;
import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.WebViewDelegate;

public class PullToRefreshLayout extends FrameLayout {

  private final DefaultHeaderTransformer headerTransformer;
  private final int touchSlop;

  private final List<View> pullableViews = new ArrayList<>();
  private boolean allChildrenPullable;
  private final Map<Class<?>, ViewDelegate> viewDelegates = new LinkedHashMap<>();
  private OnRefreshListener refreshListener;
  private Options options = new Options();

  private boolean refreshing;
  private View pullingView;
  private boolean beingDragged;
  private float initialY;

  public PullToRefreshLayout(Context context) {
    this(context, null);
  }

  public PullToRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    headerTransformer = new DefaultHeaderTransformer(context);
  }

  public DefaultHeaderTransformer getHeaderTransformer() {
    return headerTransformer;
  }

  public boolean isRefreshing() {
    return refreshing;
  }

  /** Shows or hides the refreshing state; the listener is not called. */
  public void setRefreshing(boolean refreshing) {
    if (this.refreshing == refreshing) {
      return;
    }
    this.refreshing = refreshing;
    if (refreshing) {
      headerTransformer.onRefreshStarted();
    } else {
      headerTransformer.onReset();
    }
  }

  public void setRefreshComplete() {
    setRefreshing(false);
  }

  void setUp(OnRefreshListener listener, Options options, boolean allChildrenPullable,
      List<View> pullableViews, Map<Class<?>, ViewDelegate> viewDelegates) {
    this.refreshListener = listener;
    if (options != null) {
      this.options = options;
    }
    this.allChildrenPullable = allChildrenPullable;
    this.pullableViews.clear();
    this.pullableViews.addAll(pullableViews);
    this.viewDelegates.clear();
    this.viewDelegates.putAll(viewDelegates);
    View header = headerTransformer.getHeaderView();
    // Unlike the library, which adds the header over the Activity's window decor view, this stub
    // adds it as a child drawn at the top of this layout.
    if (header.getParent() == null) {
      addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
          Gravity.TOP));
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return handleTouch(event) && beingDragged;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return handleTouch(event);
  }

  /** Returns whether this layout wants the rest of the gesture. */
  private boolean handleTouch(MotionEvent event) {
    if (!isEnabled() || refreshing) {
      resetTouch();
      return false;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        resetTouch();
        initialY = event.getY();
        pullingView = findReadyView(event.getX(), event.getY());
        return pullingView != null;
      case MotionEvent.ACTION_MOVE:
        if (pullingView == null) {
          return false;
        }
        float dy = event.getY() - initialY;
        if (!beingDragged) {
          if (dy <= touchSlop) {
            return true;
          }
          beingDragged = true;
        }
        // The distance is measured against this layout's height, with the touch slop as a floor.
        // The library uses the height of the view being pulled instead.
        float distance = Math.max(touchSlop, options.refreshScrollDistance * getHeight());
        if (dy >= distance) {
          startRefreshFromPull();
        } else {
          headerTransformer.onPulled(Math.max(0f, dy) / distance);
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (beingDragged && !refreshing) {
          headerTransformer.onReset();
        }
        boolean wanted = beingDragged;
        resetTouch();
        return wanted;
      default:
        return beingDragged;
    }
  }

  private void startRefreshFromPull() {
    View view = pullingView;
    resetTouch();
    setRefreshing(true);
    if (refreshListener != null) {
      refreshListener.onRefreshStarted(view);
    }
  }

  private void resetTouch() {
    pullingView = null;
    beingDragged = false;
  }

  private View findReadyView(float x, float y) {
    List<View> candidates = new ArrayList<>();
    if (allChildrenPullable) {
      for (int i = 0; i < getChildCount(); i++) {
        View child = getChildAt(i);
        if (child != headerTransformer.getHeaderView()) {
          candidates.add(child);
        }
      }
    } else {
      candidates.addAll(pullableViews);
    }
    Rect rect = new Rect();
    for (View view : candidates) {
      if (view.getVisibility() != VISIBLE || !isDescendant(view)) {
        continue;
      }
      view.getDrawingRect(rect);
      offsetDescendantRectToMyCoords(view, rect);
      if (rect.contains((int) x, (int) y)
          && delegateFor(view).isReadyForPull(view, x - rect.left, y - rect.top)) {
        return view;
      }
    }
    return null;
  }

  private boolean isDescendant(View view) {
    for (Object parent = view.getParent(); parent instanceof View;
        parent = ((View) parent).getParent()) {
      if (parent == this) {
        return true;
      }
    }
    return false;
  }

  private ViewDelegate delegateFor(View view) {
    for (Map.Entry<Class<?>, ViewDelegate> entry : viewDelegates.entrySet()) {
      if (entry.getKey().isInstance(view)) {
        return entry.getValue();
      }
    }
    if (view instanceof AbsListView) {
      return new AbsListViewDelegate();
    }
    if (view instanceof WebView) {
      return new WebViewDelegate();
    }
    return new ScrollYDelegate();
  }
}
