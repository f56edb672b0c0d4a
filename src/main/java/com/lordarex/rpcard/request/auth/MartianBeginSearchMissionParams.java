/*
 * Returns the begin_search_mission.do path and adds no query fields.
 */
package com.lordarex.rpcard.request.auth;

public class MartianBeginSearchMissionParams extends MartianAuthParams {

    @Override
    public String getAuthMethod() {
        return "begin_search_mission.do";
    }
}
