package com.lordarex.rpauth;

/**
 * The logged-in user as the older auth tasks see it.
 */
public interface MartianIUser {

    /**
     * AuthToken implements this, so RPAuthManager2's token serves as the user.
     */
    Long getUid();

    String getToken();

    String getHeader();

    String getNickname();
}
