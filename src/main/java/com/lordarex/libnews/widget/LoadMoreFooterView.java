package com.lordarex.libnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer of a feed list: hidden, loading the next page, failed (tap to retry) or at the end.
 */
public class LoadMoreFooterView extends LinearLayout {

  public enum Status {
    GONE, LOADING, ERROR, THE_END
  }

  public interface OnRetryListener {
    void onRetry(LoadMoreFooterView view);
  }

  private final ProgressBar progressBar;
  private final TextView textView;
  private Status status = Status.GONE;
  private OnRetryListener onRetryListener;

  public LoadMoreFooterView(Context context) {
    this(context, null);
  }

  public LoadMoreFooterView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER);
    int padding = (int) (12 * getResources().getDisplayMetrics().density);
    setPadding(padding, padding, padding, padding);
    progressBar = new ProgressBar(context);
    // The spinner is 24 dp square, twice the padding.
    addView(progressBar, new LayoutParams(padding * 2, padding * 2));
    textView = new TextView(context);
    textView.setPadding(padding, 0, 0, 0);
    addView(textView);
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps act only after a failure; in other states they do nothing.
        if (status == Status.ERROR && onRetryListener != null) {
          onRetryListener.onRetry(LoadMoreFooterView.this);
        }
      }
    });
    // Starts hidden, the one state that lets loading start.
    setStatus(Status.GONE);
  }

  public void setOnRetryListener(OnRetryListener listener) {
    this.onRetryListener = listener;
  }

  public Status getStatus() {
    return status;
  }

  public void setStatus(Status status) {
    this.status = status;
    // A null status throws here.
    switch (status) {
      case LOADING:
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在加载...");
        break;
      case ERROR:
        setVisibility(VISIBLE);
        progressBar.setVisibility(View.GONE);
        textView.setText("加载失败，点击重试");
        break;
      case THE_END:
        setVisibility(VISIBLE);
        progressBar.setVisibility(View.GONE);
        textView.setText("没有更多了");
        break;
      // GONE hides the whole footer and leaves the progress bar as it was; the next shown status
      // sets it.
      default:
        setVisibility(View.GONE);
        break;
    }
  }

  /** The next page may be asked for: nothing is loading, and the end has not been reached. */
  public boolean canLoadMore() {
    // LOADING, ERROR and THE_END all block; the owner must set GONE after each page for the next
    // to be asked.
    return status == Status.GONE;
  }
}
