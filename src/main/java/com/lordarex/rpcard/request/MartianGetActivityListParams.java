/*
 * GET params with no query fields. They are built on a new MartianUrlProvider and point at the
 * public v2 activity list path.
 */
package com.lordarex.rpcard.request;

import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.rpauth.request.MartianUrlProvider;

public class MartianGetActivityListParams extends MTHttpGetParams {
  public MartianGetActivityListParams() {
    super(new MartianUrlProvider());
  }

  @Override
  public String getRequestMethod() {
    return "public/v2/get_activity_list.do";
  }
}
