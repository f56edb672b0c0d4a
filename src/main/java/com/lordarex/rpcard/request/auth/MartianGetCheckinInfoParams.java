/*
 * Returns the checkin_info.do path and adds no query fields.
 */
package com.lordarex.rpcard.request.auth;

public class MartianGetCheckinInfoParams extends MartianAuthParams {

    @Override
    public String getAuthMethod() {
        return "checkin_info.do";
    }
}
