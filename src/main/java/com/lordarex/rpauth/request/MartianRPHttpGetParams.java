package com.lordarex.rpauth.request;

import com.lordarex.libmars.comm.request.MTHttpGetParams;

/**
 * Public GET requests of the red-packet card API.
 */
public abstract class MartianRPHttpGetParams extends MTHttpGetParams {

    public MartianRPHttpGetParams() {
        super(new MartianUrlProvider());
    }
}
