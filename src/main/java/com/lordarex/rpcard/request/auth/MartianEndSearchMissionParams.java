/*
 * Returns the finish_search_mission.do path and adds no query fields.
 */
package com.lordarex.rpcard.request.auth;

public class MartianEndSearchMissionParams extends MartianAuthParams {

    @Override
    public String getAuthMethod() {
        return "finish_search_mission.do";
    }
}
