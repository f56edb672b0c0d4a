package com.evrovan.feedads.exception;

/**
 * A checked exception that carries only a message and keeps no cause.
 */
public class AdLoadException extends Exception {
    public AdLoadException(String message) {
        super(message);
    }
}
