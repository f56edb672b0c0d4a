package com.lordarex.libnews.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordarex.libnews.listener.OnRefreshListener;
import com.lordarex.libnews.listener.OnViewClickListener;
import com.lordarex.libnews.widget.LoadMoreFooterView;
import com.lordarex.libnews.widget.RefreshTrigger;

/**
 * RecyclerView of a feed: pull down at the top to refresh, scroll to the end to load more, and
 * header views above the items. The adapter set here is wrapped: its items sit behind two rows
 * (the refresh header and the header views) and are followed by the load-more footer.
 */
public class IRecyclerView extends RecyclerView {

  /** Rows before the wrapped adapter's first item. */
  public static final int HEADER_ROWS = 2;

  /**
   * The wrapped adapter must not use these three view types, or its rows would be built as fixed
   * rows.
   */
  private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
  private static final int TYPE_HEADER = Integer.MIN_VALUE + 1;
  private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;

  private final FrameLayout refreshHeaderContainer;
  private final RefreshHeaderView refreshHeaderView;
  private final LinearLayout headerViewContainer;
  private final LoadMoreFooterView loadMoreFooterView;
  private final int refreshHeight;
  private OnRefreshListener onRefreshListener;
  private OnViewClickListener onLoadMoreListener;
  private boolean refreshing = false;
  private float downY = -1;

  public IRecyclerView(Context context) {
    this(context, null);
  }

  public IRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // 56 dp in pixels: how far a pull must open the header for a release to refresh, and the
    // height held while refreshing.
    refreshHeight = (int) (56 * getResources().getDisplayMetrics().density);
    refreshHeaderView = new RefreshHeaderView(context);
    refreshHeaderContainer = new FrameLayout(context);
    // Height 0 hides the refresh row until a pull opens it.
    refreshHeaderContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    // Full height and held at the bottom, so a growing container uncovers the header from its
    // lower edge.
    refreshHeaderContainer.addView(refreshHeaderView, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, refreshHeight, Gravity.BOTTOM));
    headerViewContainer = new LinearLayout(context);
    headerViewContainer.setOrientation(LinearLayout.VERTICAL);
    headerViewContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT));
    loadMoreFooterView = new LoadMoreFooterView(context);
    loadMoreFooterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT));
    loadMoreFooterView.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
      @Override
      public void onRetry(LoadMoreFooterView view) {
        if (onLoadMoreListener != null) {
          onLoadMoreListener.onViewClick(view);
        }
      }
    });
    addOnScrollListener(new OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) {
          loadMoreIfAtEnd();
        }
      }
    });
  }

  public void setOnRefreshListener(OnRefreshListener listener) {
    this.onRefreshListener = listener;
  }

  public void setOnLoadMoreListener(OnViewClickListener listener) {
    this.onLoadMoreListener = listener;
  }

  public void setLoadMoreStatus(LoadMoreFooterView.Status status) {
    loadMoreFooterView.setStatus(status);
  }

  public boolean isRefreshing() {
    return refreshing;
  }

  /** Shows or hides the refreshing header; the refresh listener is called only by a pull. */
  public void setRefreshing(boolean refreshing) {
    this.refreshing = refreshing;
    if (refreshing) {
      setRefreshHeaderHeight(refreshHeight);
      refreshHeaderView.onRefresh();
    } else {
      setRefreshHeaderHeight(0);
      refreshHeaderView.onComplete();
      refreshHeaderView.onReset();
    }
  }

  public void addHeaderView(View view) {
    headerViewContainer.addView(view);
    if (getAdapter() != null) {
      // All header views share the row at position 1, so only that row is redone.
      getAdapter().notifyItemChanged(1);
    }
  }

  public void removeAllHeaderViews() {
    headerViewContainer.removeAllViews();
    if (getAdapter() != null) {
      getAdapter().notifyItemChanged(1);
    }
  }

  public void removeAllHeaderView() {
    removeAllHeaderViews();
  }

  public int getHeaderViewCount() {
    return headerViewContainer.getChildCount();
  }

  @Override
  public void setAdapter(Adapter adapter) {
    // From here getAdapter() returns the wrapper, whose positions include the header rows and the
    // footer.
    super.setAdapter(adapter == null ? null : new WrapperAdapter(adapter));
  }

  /** Asks for the next page once the footer row is reached with items shown. */
  void loadMoreIfAtEnd() {
    // canLoadMore is true only in GONE, so nothing is asked while loading, after an error or at
    // the end.
    if (onLoadMoreListener == null || !loadMoreFooterView.canLoadMore() || refreshing) {
      return;
    }
    Adapter adapter = getAdapter();
    // Three rows or fewer means the wrapped adapter is empty.
    if (!(getLayoutManager() instanceof LinearLayoutManager) || adapter == null
        || adapter.getItemCount() <= HEADER_ROWS + 1) {
      return;
    }
    int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
    // With 10 items there are 13 rows and the footer is row 12.
    if (last >= adapter.getItemCount() - 1) {
      // Set before the call, so scrolling asks nothing more until the owner sets GONE again.
      loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
      onLoadMoreListener.onViewClick(loadMoreFooterView);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent e) {
    // a press on a row goes to the row, so the pull starts from here
    if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
      downY = e.getY();
    }
    return super.onInterceptTouchEvent(e);
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    switch (e.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downY = e.getY();
        break;
      case MotionEvent.ACTION_MOVE:
        if (downY < 0) {
          downY = e.getY();
        }
        float dy = e.getY() - downY;
        if (!refreshing && onRefreshListener != null && dy > 0 && atTop()) {
          // The header opens at half the finger's travel: a 200 px pull gives 100 px.
          int height = (int) (dy / 2);
          setRefreshHeaderHeight(height);
          refreshHeaderView.onMove(false, true, height);
          // Taken here so the list does not scroll while the header is pulled.
          return true;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        downY = -1;
        if (!refreshing && refreshHeaderContainer.getLayoutParams().height > 0) {
          // RecyclerView still gets the up or cancel so its own drag ends.
          super.onTouchEvent(e);
          if (refreshHeaderContainer.getLayoutParams().height >= refreshHeight
              && onRefreshListener != null) {
            refreshHeaderView.onRelease();
            // Set before the listener runs; the owner must call setRefreshing(false), as no pull
            // starts before that.
            setRefreshing(true);
            onRefreshListener.onRefresh();
          } else {
            setRefreshHeaderHeight(0);
            refreshHeaderView.onReset();
          }
          return true;
        }
        break;
    }
    return super.onTouchEvent(e);
  }

  /** The refresh header is the first row shown, at the top of the list. */
  private boolean atTop() {
    if (getChildCount() == 0) {
      return true;
    }
    View first = getChildAt(0);
    // A pull can open the header only when its row is first and not scrolled above the padding.
    return getChildLayoutPosition(first) == 0 && first.getTop() >= getPaddingTop();
  }

  private void setRefreshHeaderHeight(int height) {
    ViewGroup.LayoutParams lp = refreshHeaderContainer.getLayoutParams();
    lp.height = height;
    refreshHeaderContainer.setLayoutParams(lp);
    // The text is empty only after onReset, so onStart runs once per pull.
    if (height > 0 && refreshHeaderView.getText().length() == 0) {
      refreshHeaderView.onStart(true, height, refreshHeight);
    }
  }

  /** The pull-to-refresh header: tells the user what releasing will do. */
  private class RefreshHeaderView extends TextView implements RefreshTrigger {

    RefreshHeaderView(Context context) {
      super(context);
      setGravity(Gravity.CENTER);
    }

    @Override
    public void onStart(boolean isPullingDown, int headHeight, int finalHeight) {
      setText("下拉刷新");
    }

    @Override
    public void onRefresh() {
      setText("正在刷新...");
    }

    @Override
    public void onComplete() {
      setText("刷新完成");
    }

    @Override
    public void onRelease() {
      setText("正在刷新...");
    }

    @Override
    public void onMove(boolean isComplete, boolean isPullDown, int currentY) {
      setText(currentY >= refreshHeight ? "松开刷新" : "下拉刷新");
    }

    @Override
    public void onReset() {
      setText("");
    }
  }

  private static class FixedViewHolder extends ViewHolder {
    FixedViewHolder(View itemView) {
      super(itemView);
    }
  }

  /** The given adapter's rows between the refresh header, the header views and the footer. */
  private class WrapperAdapter extends Adapter<ViewHolder> {
    private final Adapter<ViewHolder> adapter;

    @SuppressWarnings("unchecked")
    WrapperAdapter(Adapter adapter) {
      this.adapter = adapter;
      // Changes are passed on shifted by HEADER_ROWS: an insert at 0 becomes one at 2.
      adapter.registerAdapterDataObserver(new AdapterDataObserver() {
        @Override
        public void onChanged() {
          notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
          notifyItemRangeChanged(positionStart + HEADER_ROWS, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
          notifyItemRangeInserted(positionStart + HEADER_ROWS, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
          notifyItemRangeRemoved(positionStart + HEADER_ROWS, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
          notifyDataSetChanged();
        }
      });
    }

    @Override
    public int getItemCount() {
      // An empty wrapped adapter still gives 3 rows.
      return adapter.getItemCount() + HEADER_ROWS + 1;
    }

    @Override
    public int getItemViewType(int position) {
      if (position == 0) {
        return TYPE_REFRESH_HEADER;
      } else if (position == 1) {
        return TYPE_HEADER;
      } else if (position == getItemCount() - 1) {
        return TYPE_FOOTER;
      }
      return adapter.getItemViewType(position - HEADER_ROWS);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View fixed = null;
      if (viewType == TYPE_REFRESH_HEADER) {
        fixed = refreshHeaderContainer;
      } else if (viewType == TYPE_HEADER) {
        fixed = headerViewContainer;
      } else if (viewType == TYPE_FOOTER) {
        fixed = loadMoreFooterView;
      }
      if (fixed != null) {
        // Each fixed view is one instance; it leaves any earlier parent first, since a view has
        // one parent.
        if (fixed.getParent() instanceof ViewGroup) {
          ((ViewGroup) fixed.getParent()).removeView(fixed);
        }
        return new FixedViewHolder(fixed);
      }
      return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
      if (holder instanceof FixedViewHolder) {
        return;
      }
      adapter.onBindViewHolder(holder, position - HEADER_ROWS);
    }
  }
}
