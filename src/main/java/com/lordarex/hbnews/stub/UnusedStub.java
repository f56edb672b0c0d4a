/*
 * Declares an empty class with no fields or methods.
 */
package com.lordarex.hbnews.stub;

public class UnusedStub {

}
