package com.lordarex.libcomm.utils;

/**
 * Data type of a request whose success carries no data; JsonObjectParser accepts it without a
 * data key.
 */
public class EmptyResult {

}
