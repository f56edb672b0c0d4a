/*
 * Pages through withdraw orders at /get_withdraw_orders.do, with page, paseSize and a string type
 * as query fields.
 */
package com.lordarex.rpcard.request.auth;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;

public class MartianGetWithdrawOrdersParams extends MartianAuthParams {
  @QueryParam
  private Integer page;
  @QueryParam
  private String type;
  @QueryParam
  private Integer paseSize = 10;

  public MartianGetWithdrawOrdersParams() {
  }

  public int getPage() {
    return page == null ? 0 : page;
  }

  public void setPage(Integer page) {
    this.page = page;
  }

  /**
   * Gives 10 unless changed and 0 after setPaseSize(null); a null page likewise reads as 0.
   */
  public int getPageSize() {
    return paseSize == null ? 0 : paseSize;
  }

  public void setPaseSize(Integer paseSize) {
    this.paseSize = paseSize;
  }

  /**
   * The type field has no default and is returned as stored, null included.
   */
  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  @Override
  public String getAuthMethod() {
    return "/get_withdraw_orders.do";
  }
}
