package com.lordarex.libnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Overlay of an empty feed list: a spinner while the first page loads, an error text when it
 * fails, nothing once the list shows.
 */
public class LoadingTip extends LinearLayout {

  public enum LoadStatus {
    loading, finish, error
  }

  private final ProgressBar progressBar;
  private final TextView tipsView;

  public LoadingTip(Context context) {
    this(context, null);
  }

  public LoadingTip(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    progressBar = new ProgressBar(context);
    addView(progressBar);
    tipsView = new TextView(context);
    tipsView.setGravity(Gravity.CENTER);
    addView(tipsView);
    // Starts hidden, as in the finish state.
    setLoadingTip(LoadStatus.finish);
  }

  public void setTips(String tips) {
    tipsView.setText(tips);
  }

  public CharSequence getTips() {
    return tipsView.getText();
  }

  public void setLoadingTip(LoadStatus status) {
    switch (status) {
      case loading:
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        // The tip text is hidden while loading and kept for the error state.
        tipsView.setVisibility(View.GONE);
        break;
      case error:
        setVisibility(VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Shows whatever setTips last set; with none set the text is empty.
        tipsView.setVisibility(VISIBLE);
        break;
      // finish hides the whole overlay and leaves the children as they were.
      default:
        setVisibility(View.GONE);
        break;
    }
  }
}
