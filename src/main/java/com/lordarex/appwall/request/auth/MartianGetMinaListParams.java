package com.lordarex.appwall.request.auth;

import com.lordarex.rpcard.request.auth.MartianAuthParams;

/**
 * The user's WeChat mini-program tasks.
 */
public class MartianGetMinaListParams extends MartianAuthParams {

    @Override
    public String getAuthMethod() {
        // No query fields beyond those of MartianAuthParams.
        return "get_mina_list.do";
    }
}
