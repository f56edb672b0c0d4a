package com.lordarex.libmars.core;

import com.lordarex.libmars.common.ConfigSingleton;

/**
 * Another name of the application singleton, kept for the callers that use it; all members are
 * ConfigSingleton's.
 */
public abstract class ImageLoader extends ConfigSingleton {
}
