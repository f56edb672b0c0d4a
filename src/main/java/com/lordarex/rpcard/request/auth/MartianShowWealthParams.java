/*
 * Returns the show_wealth.do path and adds no query fields.
 */
package com.lordarex.rpcard.request.auth;

public class MartianShowWealthParams extends MartianAuthParams {


    @Override
    public String getAuthMethod() {
        return "show_wealth.do";
    }

}
