/*
 * GET params with no query fields; they point a new MartianUrlProvider at the public/options path.
 */
package com.lordarex.rpcard.request;

import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.rpauth.request.MartianUrlProvider;

public class MartianHbnewsOptionParams extends MTHttpGetParams {
  public MartianHbnewsOptionParams() {
    super(new MartianUrlProvider());
  }

  @Override
  public String getRequestMethod() {
    return "public/options";
  }
}
