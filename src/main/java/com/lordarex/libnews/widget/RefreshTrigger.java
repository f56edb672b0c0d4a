package com.lordarex.libnews.widget;

/**
 * The <code>RefreshTrigger</code> and <code>RefreshIndicator</code> are used to help
 * {@link PullToRefreshLayout} to switch between an inner view state. With some general code, that makes
 * any X views support the Pull-To-Refresh feature. Each view will implement this interface.
 */
public interface RefreshTrigger {
  /**
   * 开始刷新
   */
  void onStart(boolean isPullingDown,  int headHeight, int finalHeight);
  /**
   * 正在刷新
   */
  void onRefresh();

  /**
   * 结束刷新
   */
  void onComplete();

  /**
   * 松开刷新
   */
  void onRelease();

  /**
   * 下拉的过程中
   */
  void onMove(boolean isComplete, boolean isPullDown, int currentY);

  /**
   * 重置刷新
   */
  void onReset();
}
