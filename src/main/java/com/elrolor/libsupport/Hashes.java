package com.elrolor.libsupport;

/**
 * Second name for HashUtils.hash.
 */
public class Hashes {

    public static String encode(byte[] data) {
        return HashUtils.hash(data);
    }

}
