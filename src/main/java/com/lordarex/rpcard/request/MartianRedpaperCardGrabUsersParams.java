/*
 * GET params for the rcgrab_users.do listing, built on a new MartianUrlProvider and carrying page
 * and pageSize query fields.
 */
package com.lordarex.rpcard.request;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;
import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.rpauth.request.MartianUrlProvider;

public class MartianRedpaperCardGrabUsersParams extends MTHttpGetParams {
  // 当前页码，默认为0
  @QueryParam
  private Integer page = 0;
  /**
   * Defaults to ten per page.
   */
  @QueryParam
  private Integer pageSize = 10;

  public MartianRedpaperCardGrabUsersParams() {
    super(new MartianUrlProvider());
  }

  /**
   * Both getters turn null into 0, so after setPageSize(null), getPageSize() returns 0 rather than
   * 10.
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
    return "rcgrab_users.do";
  }

}
