package com.lordarex.libmars.common;

/**
 * Another name of the application singleton, kept for the callers that use it; all members are
 * ConfigSingleton's.
 */
public abstract class ImageLoader extends ConfigSingleton {
}
