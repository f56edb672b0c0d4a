/*
 * Returns the get_withdraw_mission.do path and adds no query fields.
 */
package com.lordarex.rpcard.request.auth;

public class MartianInitMissionParams extends MartianAuthParams {

    @Override
    public String getAuthMethod() {
        return "get_withdraw_mission.do";
    }
}
