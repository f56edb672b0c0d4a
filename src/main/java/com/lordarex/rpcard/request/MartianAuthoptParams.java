package com.lordarex.rpcard.request;

import com.lordarex.rpcard.request.auth.MartianAuthParams;

/**
 * Params of requests where login is optional: AuthorizedRequest sets uid and token only when a
 * user is logged in. The path comes from getAuthMethod.
 */
public abstract class MartianAuthoptParams extends MartianAuthParams {
}
