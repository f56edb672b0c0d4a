/*
 * Returns a fixed HTTPS base URL for SNS requests.
 */
package com.elrolor.libweixin.sns;

import com.lordarex.libcomm.http.requests.RequestUrlProvider;

public class WXSNSUrlProvider extends RequestUrlProvider {

    @Override
    public String getBaseUrl() {
        return "https://api.weixin.qq.com/sns/";
    }

}
