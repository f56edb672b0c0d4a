/*
 * Pages through deposit history at get_history_deposit_list.do, with page and paseSize as query
 * fields.
 */
package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class MartianGetHistoryDepositParams extends MartianAuthParams {
  @QueryParam
  private Integer page;
  @QueryParam
  private Integer paseSize = 10;

  public MartianGetHistoryDepositParams() {
  }

  /**
   * A null page reads as 0, so the first page is 0 unless set otherwise.
   */
  public int getPage() {
    return page == null ? 0 : page;
  }

  public void setPage(Integer page) {
    this.page = page;
  }

  /**
   * Gives 10 when untouched, because paseSize starts at 10, and gives 0 after setPaseSize(null).
   */
  public int getPageSize() {
    return paseSize == null ? 0 : paseSize;
  }

  public void setPaseSize(Integer paseSize) {
    this.paseSize = paseSize;
  }

  @Override
  public String getAuthMethod() {
    return "get_history_deposit_list.do";
  }
}
