package com.lordarex.rpauth.response;

import com.lordarex.rpauth.AuthToken;

/**
 * Reply of the login, register and inviter requests: uid, token, nickname and header.
 */
public class MartianRPUser extends AuthToken {
}
