package com.lordarex.libnews.base;

/**
 * All of Model should extend this interface
 */
public interface MartianBaseModel {
}
