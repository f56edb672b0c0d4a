/*
 * Abstract GET params base that gives every subclass a new MartianAccountUrlProvider and leaves
 * the request method to each subclass.
 */
package com.lordarex.rpcard.request;

import com.lordarex.libmars.comm.request.MTHttpGetParams;
import com.lordarex.rpauth.request.MartianAccountUrlProvider;

public abstract class MartianRPAccountHttpGetParams extends MTHttpGetParams {
  public MartianRPAccountHttpGetParams() {
    super(new MartianAccountUrlProvider());
  }
}
