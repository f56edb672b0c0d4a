/*
 * Declares an empty public class with nothing inside it.
 */
package com.lordarex.hbnews.application;

public class SohuNewsManager {
}
