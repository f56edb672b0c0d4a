/*
 * Pages through coin history at /v2/get_history_coins_list.do, using page, paseSize and an
 * optional lastCreatedOn cursor as query fields.
 */
package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class MartianGetHistoryCoinsParams extends MartianAuthParams {
  @QueryParam
  private Integer page;
  /**
   * Starts at 10 per page, and getPageSize reports 0 only after setPaseSize(null).
   */
  @QueryParam
  private Integer paseSize = 10;
  /** Cursor of the old income screen: the createdOn of the last item it shows. */
  @QueryParam
  private Long lastCreatedOn;

  public MartianGetHistoryCoinsParams() {
  }

  public int getPage() {
    return page == null ? 0 : page;
  }

  public void setPage(Integer page) {
    this.page = page;
  }

  public int getPageSize() {
    return paseSize == null ? 0 : paseSize;
  }

  public void setPaseSize(Integer paseSize) {
    this.paseSize = paseSize;
  }

  /**
   * Takes a primitive long, so once it is set the cursor cannot be cleared back to null.
   */
  public void setLastCreatedOn(long lastCreatedOn) {
    this.lastCreatedOn = lastCreatedOn;
  }

  @Override
  public String getAuthMethod() {
    return "/v2/get_history_coins_list.do";
  }
}
