package com.lordarex.mtbannerview;

/**
 * Makes a holder for each banner page.
 */
public interface BannerHolderCreator {

  /**
   * Called once for every page the pager creates, so no two pages share a holder.
   */
  BannerViewHolder createViewHolder();
}
