/*
 * Shows a progress bar while content loads, then shows either the content layout or a tappable
 * retry text. getLayoutResId supplies the content layout, which is set on a ViewStub in
 * onCreateView and inflated lazily by getLoadingView2. retry runs on the first onStart and again
 * on each tap of the retry text; as written it only calls showLoading. showContent and showRetry
 * end the loading state and pick which of the two views is visible.
 */
package com.lordarex.libmars.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordarex.libmars.R;

/**
 * 显示加载、重试状态。
 */
public abstract class RetryLoadingFragment extends LoadingOverlay {

  private ViewStub containerStub;
  private View contentView;
  private ProgressBar progressBar;
  private TextView retryText;
  /**
   * Kept for the fragment's lifetime, so a later onStart, for example after returning from the
   * background, does not retry again.
   */
  private boolean started = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onStart() {
    super.onStart();
    if (!started) {
      retry();
      started = true;
    }
  }
  
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The parent view is not used; the retry/loading layout below is what gets returned.
    super.onCreateView(inflater, container, savedInstanceState);
    View loadingView = inflater.inflate(R.layout.libmars_retry_loading_activity, null);

    containerStub = (ViewStub) loadingView.findViewById(R.id.libmars_vs_container);
    // The stub's layout must be set before it is inflated, so getLoadingView2 relies on this
    // having run.
    containerStub.setLayoutResource(getLayoutResId());
    progressBar = (ProgressBar) loadingView.findViewById(R.id.libmars_pb_loading);
    retryText = (TextView) loadingView.findViewById(R.id.libmars_tv_retry_text);
    retryText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        retry();
        // retry runs first, so loading has already started when the stub and retry text are
        // hidden.
        hideRetryViews();
      }
    });
    return loadingView;
  }

  public View getLoadingView2() {
    // A ViewStub can be inflated only once, so the result is cached. Setting GONE afterwards
    // applies to the inflated content, so it starts hidden.
    if (contentView == null) {
      contentView = containerStub.inflate();
      containerStub.setVisibility(View.GONE);
    }
    return contentView;
  }


  @Override
  public View getLoadingView() {
    // The progress bar from the inflated layout; null before onCreateView.
    return progressBar;
  }

  public abstract int getLayoutResId();

  private void hideRetryViews() {
    containerStub.setVisibility(View.GONE);
    retryText.setVisibility(View.GONE);
  }

  /**
   * 第一次开始load content时
   */
  protected void showLoading() {
    setLoading(true);
  }

  /**
   * 当content加载完成，开始显示content时
   */
  protected void showContent() {
    // Making a stub that is not yet inflated VISIBLE inflates it; once inflated, the visibility
    // applies to the content view.
    containerStub.setVisibility(View.VISIBLE);
    retryText.setVisibility(View.GONE);
    setLoading(false);
  }

  /**
   * 当content加载失败时
   */
  protected void showRetry() {
    // INVISIBLE hides the content but keeps its space in the layout.
    containerStub.setVisibility(View.INVISIBLE);
    retryText.setVisibility(View.VISIBLE);
    setLoading(false);
  }

  /**
   * 重新load content
   */
  public void retry() {
    showLoading();
  }

}
