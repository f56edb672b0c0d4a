/*
 * An empty class that has no members and no behaviour.
 */
package com.lordarex.libcomm.utils;

public class Null {

}
