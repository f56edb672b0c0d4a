package com.lordarex.rpcard.request.auth;

/**
 * Params of requests that need a login: AuthGetTask sets uid and token just before sending, and the
 * path comes from getAuthMethod.
 */
public abstract class MartianRPAuthGetParams extends MartianAuthParams {
}
