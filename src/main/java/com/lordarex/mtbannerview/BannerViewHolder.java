package com.lordarex.mtbannerview;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and binds an item to it.
 */
public interface BannerViewHolder<T> {

  /**
   * The banner calls createView first, then bindView, once per holder.
   */
  View createView(Context context);

  void bindView(Context context, int position, T item);
}
