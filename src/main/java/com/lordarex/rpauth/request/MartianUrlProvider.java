package com.lordarex.rpauth.request;

import com.lordarex.libmars.app.MarsConfig;
import com.lordarex.libmars.comm.MTUrlProvider;

/**
 * Base URL of the red-packet card API; the test flag picks the test server, as the ad endpoints of
 * this area do.
 */
public class MartianUrlProvider extends MTUrlProvider {

    @Override
    public String getBaseUrl() {
        // The static flag is read on every call, so changing it affects later requests. Both bases
        // end with a slash, and paths such as phone_login.do have none.
        if (MarsConfig.TEST_MODE) {
            return "http://203.0.113.10/testredpaper/";
        } else {
            return "http://api.cardapp.example/redpaper/";
        }
    }
}
