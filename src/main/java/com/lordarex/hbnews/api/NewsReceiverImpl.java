/*
 * Declares an empty public class with no fields or methods.
 */
package com.lordarex.hbnews.api;

public class NewsReceiverImpl
{
}
