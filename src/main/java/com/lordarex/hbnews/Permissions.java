/*
 * Permission name strings for push messaging; the provider permission is built by appending
 * AppConfig's application id to a fixed prefix.
 */
package com.lordarex.hbnews;

public final class Permissions {
  public static final class PushPermissions {
    public static final String MIPUSH_RECEIVE_PERMISSION = "com.lordarex.hbnews.permission.MIPUSH_RECEIVE";
    public static final String PUSH_PROVIDER_PERMISSION = "baidu.push.permission.WRITE_PUSHINFOPROVIDER" + "."+AppConfig.APPLICATION_ID;
  }
}
