package com.lordarex.rpauth.request;

import com.lordarex.libmars.comm.MTUrlProvider;

/**
 * Base URL of the user account service (mtuser).
 */
public class MartianAccountUrlProvider extends MTUrlProvider {

    @Override
    public String getBaseUrl() {
        return "http://api.payment.example/mtuser/";
    }
}
