/*
 * Exposes two permission name strings as constants, so code can refer to them without repeating
 * the literals.
 */
package com.lordarex.hbnews;

public final class Manifest {
  public static final class permission {
    public static final String hbnews="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.martian.hbnews";
    public static final String MIPUSH_RECEIVE="com.lordarex.hbnews.permission.MIPUSH_RECEIVE";
  }
}
