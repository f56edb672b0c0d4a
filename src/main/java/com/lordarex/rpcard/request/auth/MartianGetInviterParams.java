/*
 * Returns the get_inviter.do path and adds no query fields.
 */
package com.lordarex.rpcard.request.auth;

public class MartianGetInviterParams extends MartianAuthParams {

    @Override
    public String getAuthMethod() {
        return "get_inviter.do";
    }
}
