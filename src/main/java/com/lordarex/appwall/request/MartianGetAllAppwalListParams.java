package com.lordarex.appwall.request;

import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.rpauth.request.MartianUrlProvider;

/**
 * Public list of all app-wall tasks.
 */
public class MartianGetAllAppwalListParams extends MTHttpGetParams {
  /**
   * Served from the MartianUrlProvider host; unlike the auth requests, it takes no user
   * parameters.
   */
  public MartianGetAllAppwalListParams() {
    super(new MartianUrlProvider());
  }

  @Override
  public String getRequestMethod() {
    return "get_all_appwall_tasks.do";
  }
}
