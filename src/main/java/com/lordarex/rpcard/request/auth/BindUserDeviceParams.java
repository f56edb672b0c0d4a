/*
 * Returns the /bind_user_device.do path and adds no query fields of its own.
 */
package com.lordarex.rpcard.request.auth;

public class BindUserDeviceParams extends MartianRPAuthGetParams {

    @Override
    public String getAuthMethod() {
        return "/bind_user_device.do";
    }
}
