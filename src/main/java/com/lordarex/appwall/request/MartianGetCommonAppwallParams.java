package com.lordarex.appwall.request;

import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.rpauth.request.MartianUrlProvider;

/**
 * Public app-wall task shown to everyone.
 */
public class MartianGetCommonAppwallParams extends MTHttpGetParams {
  /**
   * Served from the MartianUrlProvider host; unlike the auth requests, it takes no user
   * parameters.
   */
  public MartianGetCommonAppwallParams() {
    super(new MartianUrlProvider());
  }

  @Override
  public String getRequestMethod() {
    return "get_common_appwall_task.do";
  }
}
