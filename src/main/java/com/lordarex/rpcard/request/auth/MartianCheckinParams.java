/*
 * Returns the bonus_pool/checkin.do path and declares no query fields of its own.
 */
package com.lordarex.rpcard.request.auth;

public class MartianCheckinParams extends MartianAuthParams {


    public MartianCheckinParams() {
    }

    @Override
    public String getAuthMethod() {
        return "bonus_pool/checkin.do";
    }
}
