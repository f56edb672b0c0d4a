/*
 * GET params for the withdraw orders listing. They are built on a new MartianUrlProvider and carry
 * page, pageSize, type and withHeader as @QueryParam fields, each with a default value.
 */
package com.lordarex.rpcard.request;

import com.lordarex.libcomm.http.requests.annotations.QueryParam;
import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.rpauth.request.MartianUrlProvider;

public class MartianGetAllWithdrawOrdersParams extends MTHttpGetParams {
  // 当前页码，默认为0
  @QueryParam
  private Integer page = 0;
  /**
   * Ten rows per page unless changed through setPageSize.
   */
  @QueryParam
  private Integer pageSize = 10;
  @QueryParam
  private Integer type = 0;
  @QueryParam
  private boolean withHeader = false;

  public MartianGetAllWithdrawOrdersParams() {
    super(new MartianUrlProvider());
  }

  /**
   * The nullable Integer fields are read out as int, and null maps to 0 rather than failing on
   * unboxing. For example, setPageSize(null) makes getPageSize() return 0, not the default 10.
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

  public int getType() {
    if (type == null) {
      return 0;
    }
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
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

  /**
   * withHeader is a primitive, so it can never be null and needs no fallback.
   */
  public boolean getWithHeader() {
    return withHeader;
  }

  public void setWithHeader(boolean withHeader) {
    this.withHeader = withHeader;
  }

  @Override
  public String getRequestMethod() {
    return "get_withdraw_orders.do";
  }

}
