/*
 * GET params for the money rank, built on a new MartianUrlProvider, with page and pageSize query
 * fields.
 */
package com.lordarex.rpcard.request;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;
import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.rpauth.request.MartianUrlProvider;

public class MartianGetRankUsersTotalParams extends MTHttpGetParams {
  /**
   * page has no initial value and stays null until set, while pageSize starts at 10.
   */
  @QueryParam
  private Integer page;
  @QueryParam
  private Integer pageSize = 10;

  public MartianGetRankUsersTotalParams() {
    super(new MartianUrlProvider());
  }

  /**
   * A null page comes back as 0. A pageSize set to null also comes back as 0, not 10.
   */
  public int getPage() {
    if (page == null) {
      return 0;
    }
    return page;
  }

  public void setPage(Integer page) {
    this.page = page;
  }

  public int getPageSize() {
    if (pageSize == null) {
      return 0;
    }
    return pageSize;
  }

  public void setPageSize(Integer pageSize) {
    this.pageSize = pageSize;
  }

  @Override
  public String getRequestMethod() {
    return "get_money_rank.do";
  }

}
